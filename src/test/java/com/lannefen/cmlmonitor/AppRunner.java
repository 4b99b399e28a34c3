package com.lannefen.cmlmonitor;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Starts the app as Android would (the manifest's application and launcher activity) under
 * Robolectric, shows each screen it reaches as a PNG under target/screens/ and as its view tree,
 * and takes commands from its input (or the file named by -Dscript):
 * <pre>
 *   click ID            click the view with that id (e.g. register_login_log_in_btn)
 *   type ID TEXT        type TEXT into that field
 *   item ID N           click row N of that list
 *   menu ID             pick that options-menu item
 *   tab N               click tab N (0 = the first) of the tabs on screen
 *   dialog positive|negative|neutral|N   press a button (or pick row N) of the dialog on screen
 *   back                go back
 *   wait SECONDS        let background work run
 *   show                show the screen again
 *   quit
 * </pre>
 * A started activity is followed; when it finishes, its result goes back to its caller.
 * Not a test: run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	private final PrintStream out = System.out;
	private final AppDriver app = new AppDriver(out);
	private int shot;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppRunner.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		app.launch();
		String script = System.getProperty("script");
		BufferedReader in = new BufferedReader(script != null && !script.isEmpty() ? new java.io.FileReader(script) : new InputStreamReader(System.in));
		show();
		for (String line; (line = in.readLine()) != null && !app.closed(); ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				command(line.split("\\s+", 3));
			} catch (RuntimeException e) {
				out.println("! " + e);
			}
			app.settle();
			app.follow();
			if (!app.closed() && !line.startsWith("type ")) show();
		}
		out.println(app.closed() ? "The app has closed." : "Done.");
	}

	private void command(String[] c) throws Exception {
		Activity a = app.top();
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean dialogShown = dialog != null && dialog.isShowing();
		switch (c[0]) {
			case "click":
				view(a, dialog, c[1]).performClick();
				break;
			case "type":
				((EditText) view(a, dialog, c[1])).setText(c.length > 2 ? c[2] : "");
				break;
			case "item": {
				AdapterView<?> list = (AdapterView<?>) view(a, dialog, c[1]);
				int n = Integer.parseInt(c[2]);
				list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
				break;
			}
			case "menu":
				shadowOf(AppDriver.focused(a)).clickMenuItem(id(c[1]));
				break;
			case "tab":
				((TabActivity) a).getTabWidget().getChildTabViewAt(Integer.parseInt(c[1])).performClick();
				break;
			case "dialog":
				if (!dialogShown) throw new IllegalStateException("no dialog on screen");
				AlertDialog alert = (AlertDialog) dialog;
				if (c[1].matches("\\d+")) {
					ListView list = alert.getListView();
					int n = Integer.parseInt(c[1]);
					list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
				} else {
					int which = c[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : c[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
					alert.getButton(which).performClick();
				}
				break;
			case "back":
				if (dialogShown) dialog.cancel();
				else a.onBackPressed();
				break;
			case "wait":
				Thread.sleep((long) (Double.parseDouble(c[1]) * 1000));
				break;
			case "show":
				break;
			default:
				throw new IllegalArgumentException("unknown command " + c[0]);
		}
	}

	private int id(String name) {
		Application application = RuntimeEnvironment.getApplication();
		int id = application.getResources().getIdentifier(name, "id", application.getPackageName());
		if (id == 0) throw new IllegalArgumentException("no id " + name);
		return id;
	}

	private View view(Activity a, Dialog dialog, String name) {
		View v = null;
		if (dialog != null && dialog.isShowing()) v = dialog.getWindow().getDecorView().findViewById(id(name));
		if (v == null) v = AppDriver.focused(a).getWindow().getDecorView().findViewById(id(name));   // a tab's window is a namespace of its own
		if (v == null) v = a.getWindow().getDecorView().findViewById(id(name));
		if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
		return v;
	}

	private void show() throws Exception {
		Activity a = app.top();
		out.println("== " + a.getClass().getSimpleName() + (AppDriver.focused(a) != a ? " / " + AppDriver.focused(a).getClass().getSimpleName() : "") + " ==");
		tree(a.getWindow().getDecorView(), "");
		picture(a.getWindow().getDecorView(), a.getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.println("-- dialog --");
			tree(dialog.getWindow().getDecorView(), "");
			picture(dialog.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog");
		}
	}

	private void tree(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String name = v.getId() > 0 ? resourceName(v.getId()) : null;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (name != null || (text != null && text.length() > 0))
			out.println(indent + v.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text != null && text.length() > 0 ? " \"" + text.toString().replace("\n", " ") + "\"" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				tree(((ViewGroup) v).getChildAt(i), name != null ? indent + "  " : indent);
	}

	private static String resourceName(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void picture(View root, String name) throws Exception {
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		root.jumpDrawablesToCurrentState();   // the clock stands still: show a toggled box as it ends up
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream png = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		out.println("(picture: " + file.getPath() + ")");
	}
}

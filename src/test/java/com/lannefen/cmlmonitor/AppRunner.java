/*
 * Drives the app from a line-based command script under Robolectric and reports what a user would
 * see. run launches through AppDriver, reads each line, splits it into at most three fields and
 * hands it to command. command finds its target through shown, a depth-first search of the
 * dialog's window if one is showing, else of the top screen's. After every command AppDriver
 * settles and follows the app, and show prints new toasts, the view tree and a numbered PNG of the
 * screen and of any dialog. A failing command is printed with the app's own frames and does not
 * stop the script.
 */
package com.lannefen.cmlmonitor;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lannefen.cmlmonitor.host.PushService;
import com.lannefen.cmlmonitor.host.WebEngine;

/**
 * Starts the app as Android would (the manifest's application and launcher activity) under
 * Robolectric, shows each screen it reaches as a PNG under target/screens/ and as its view tree,
 * and takes the user's and the device's actions from its input (or the file named by -Dscript):
 * <pre>
 *   click ID            click the view with that id that is on screen (e.g. register_login_log_in_btn)
 *   type ID TEXT        type TEXT into that field
 *   item LIST N         click row N of that list (the row must be on screen)
 *   longpress LIST N    press and hold row N of that list
 *   scroll LIST N       scroll that list to row N
 *   choose SPINNER N    open that spinner and touch its entry N
 *   page N              swipe the pager on screen to page N (0 = the first)
 *   drag ID DX DY       drag that view by DX, DY dp (e.g. a log screen's slider_btn)
 *   date [ID] Y-M-D     turn the date picker (of the dialog on screen, or ID) to that date
 *   time [ID] H:M       turn the time picker to that time
 *   menu ID             pick that options-menu item
 *   tab N               click tab N (0 = the first) of the tabs on screen
 *   dialog positive|negative|neutral|N   press a button (or pick row N) of the dialog on screen
 *   back                go back (closes the dialog on screen, or leaves an outside activity unanswered)
 *   pick FILE           the gallery the app opened gives back that picture of this machine
 *   camera FILE         the camera the app opened takes that picture
 *   js METHOD [ARG...]  the page in the WebView on screen calls its JavaScript bridge's METHOD
 *   alarms | alarm [N]  list the alarms set | fire alarm N of that list (without N the next one, as the device does)
 *   notifications       list the notifications shown
 *   notification N      open notification N (0 = the first listed)
 *   push registration|message [KEY=VALUE ...]   Google's push service sends that intent to the app
 *   turn land|port      turn the device; the screen on top is made again in that orientation
 *   restart             close every screen and start the app from its launcher icon again
 *   wait SECONDS        let the app and its background work run
 *   show                show the screen again
 *   quit
 * </pre>
 * A started activity is followed; when it finishes, its result goes back to its caller. Toasts
 * and errors (with the app's own stack frames) are printed. Not a test: run by the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	/**
	 * Everything, from the driver's start log to screen trees, goes to standard output.
	 */
	private final PrintStream out = System.out;
	private final AppDriver app = new AppDriver(out);
	/**
	 * shot numbers the PNG files, toasts counts the toasts already printed, and picked numbers the
	 * gallery picks so each gets its own content uri.
	 */
	private int shot, toasts, picked;

	public static void main(String[] args) {
		// Runs run() as a one-test JUnit suite so Robolectric's runner sets up the app; the exit
		// code is 0 on success and 1 on any failure.
		Result result = JUnitCore.runClasses(AppRunner.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Errors thrown on other threads, such as background tasks, are printed like command
		// errors instead of ending silently.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> error("in thread " + thread.getName() + ": ", e));
		app.launch();
		String script = System.getProperty("script");
		// A non-empty -Dscript names a file of commands; otherwise commands come from standard
		// input, one per line.
		BufferedReader in = new BufferedReader(script != null && !script.isEmpty() ? new java.io.FileReader(script) : new InputStreamReader(System.in));
		// The launcher screen is shown before the first command.
		show();
		// Ends at the end of input or once the app has closed its last screen.
		for (String line; (line = in.readLine()) != null && !app.closed(); ) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped, so scripts may carry comments.
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				// At most three fields, the last keeping its spaces: "type note hello world" gives
				// type, note and "hello world".
				command(line.split("\\s+", 3));
				app.settle();
				app.follow();
			} catch (Exception | Error e) {
				// Any Exception or Error, such as a missing view or an exception thrown by app
				// code, is printed and the script goes on.
				error("", e);
			}
			// Every command but type is followed by a fresh view tree and picture, while the app
			// still has a screen.
			if (!app.closed() && !line.startsWith("type ")) show();
		}
		out.println(app.closed() ? "The app has closed." : "Done.");
	}

	private void command(String[] c) throws Exception {
		// Read once up front, so the checks and cases below all see the state from before this
		// command.
		Intent outside = app.outside();
		// While an outside activity is on top, only commands that answer it, wait, or act on the
		// device rather than on the app's screens are allowed.
		if (outside != null && !c[0].matches("back|pick|camera|wait|show|alarms?|notifications?|push"))
			throw new IllegalStateException("an outside activity is on top: " + outside + " (back, pick or camera)");
		// Null under an outside activity; the commands allowed then never use it.
		Activity a = outside == null ? app.top() : null;
		Dialog dialog = app.dialog();
		// Menus and tabs belong to the screen beneath, which a dialog covers.
		if (dialog != null && c[0].matches("menu|tab")) throw new IllegalStateException("a dialog is on screen");
		switch (c[0]) {
			case "click":
				// performClick runs the view's click listener, as a tap does.
				view(c[1]).performClick();
				break;
			// Replaces the whole text; a missing TEXT empties the field.
			case "type":
				((EditText) view(c[1])).setText(c.length > 2 ? c[2] : "");
				break;
			case "item": {
				AdapterView<?> list = (AdapterView<?>) view(c[1]);
				int n = Integer.parseInt(c[2]);
				// The row's view, position and adapter id go to the list's item-click listener, as
				// a tap on that row would.
				list.performItemClick(row(list, n), n, list.getItemIdAtPosition(n));
				break;
			}
			case "longpress": {
				View row = row((AdapterView<?>) view(c[1]), Integer.parseInt(c[2]));
				float[] at = centre(row);
				touch(row, MotionEvent.ACTION_DOWN, at[0], at[1]);
				// Holds the touch past the tap and long-press timeouts plus 50 ms on the looper's
				// clock, so the long press fires before the finger lifts.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
				touch(row, MotionEvent.ACTION_UP, at[0], at[1]);
				break;
			}
			// setSelection brings row N into view so a later item or longpress can reach it.
			case "scroll":
				((AbsListView) view(c[1])).setSelection(Integer.parseInt(c[2]));
				break;
			case "choose": {
				Spinner spinner = (Spinner) view(c[1]);
				int n = Integer.parseInt(c[2]);
				// The click opens the spinner's dropdown or dialog; idling lets it show.
				spinner.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
				// A dropdown spinner shows a ListPopupWindow; a dialog-mode spinner shows an
				// AlertDialog, whose list is used instead.
				ListView list = popup != null && popup.isShowing() ? popup.getListView() : ((AlertDialog) app.dialog()).getListView();
				// Children are numbered from the first visible row: with rows 3 to 9 on screen,
				// entry 5 is child 2.
				list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
				break;
			}
			// false makes the pager jump to the page without the swipe animation.
			case "page":
				((ViewPager) shown(ViewPager.class, null)).setCurrentItem(Integer.parseInt(c[1]), false);
				break;
			case "drag": {
				View v = view(c[1]);
				// DX and DY both sit in the third field, which kept its space.
				String[] d = c[2].split("\\s+");
				float density = v.getResources().getDisplayMetrics().density;
				// dp become pixels through the screen density: 10 dp at density 2 is 20 px.
				float dx = Float.parseFloat(d[0]) * density, dy = Float.parseFloat(d[1]) * density;
				float[] at = centre(v);
				touch(v, MotionEvent.ACTION_DOWN, at[0], at[1]);
				// Ten moves 20 ms apart on the looper's clock, each a tenth further, so a 20 px
				// drag moves 2 px per step.
				for (int i = 1; i <= 10; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
					touch(v, MotionEvent.ACTION_MOVE, at[0] + dx * i / 10, at[1] + dy * i / 10);
				}
				touch(v, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
				break;
			}
			case "date": {
				// The date is the last field whether or not an ID comes before it, and only with
				// an ID are there three fields. DatePicker counts months from 0, so month 3
				// becomes 2.
				String[] d = c[c.length - 1].split("-");
				((DatePicker) shown(DatePicker.class, c.length > 2 ? c[1] : null)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
				break;
			}
			case "time": {
				// H:M is the last field; setHour takes the 24-hour hour, 0 to 23.
				String[] t = c[c.length - 1].split(":");
				TimePicker picker = (TimePicker) shown(TimePicker.class, c.length > 2 ? c[1] : null);
				picker.setHour(Integer.parseInt(t[0]));
				picker.setMinute(Integer.parseInt(t[1]));
				break;
			}
			case "menu":
				// The menu belongs to the activity that has the screen, which for tabs is the
				// tab's own activity.
				shadowOf(AppDriver.focused(a)).clickMenuItem(id(c[1]));
				break;
			case "tab":
				// Tabs are found only on a top screen that is a TabActivity.
				if (!(a instanceof TabActivity)) throw new IllegalStateException("no tabs on screen");
				((TabActivity) a).getTabWidget().getChildTabViewAt(Integer.parseInt(c[1])).performClick();
				break;
			case "dialog":
				if (dialog == null) throw new IllegalStateException("no dialog on screen");
				// The dialog on screen must be an AlertDialog for this cast.
				AlertDialog alert = (AlertDialog) dialog;
				// A number picks a list row; a word names a button, and anything but positive or
				// negative means neutral.
				if (c[1].matches("\\d+")) {
					ListView list = alert.getListView();
					if (list == null) throw new IllegalStateException("the dialog has no list");
					int n = Integer.parseInt(c[1]);
					list.performItemClick(row(list, n), n, list.getItemIdAtPosition(n));
				} else {
					View button = alert.getButton(c[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : c[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL);
					// A button the dialog never set is missing or hidden, and is reported instead
					// of clicked.
					if (button == null || !button.isShown()) throw new IllegalStateException("the dialog has no " + c[1] + " button");
					button.performClick();
				}
				break;
			case "back":
				// Back under an outside activity answers it with RESULT_CANCELED; over a dialog it
				// closes the dialog; otherwise it reaches the screen on top.
				if (outside != null) app.answerOutside(Activity.RESULT_CANCELED, null);
				else if (dialog != null) dialog.onBackPressed();
				else a.onBackPressed();
				break;
			case "pick":
				pick(outside, new File(c[1]));
				break;
			case "camera":
				camera(outside, new File(c[1]));
				break;
			case "js":
				// Arguments are the rest of the line split at spaces; none gives an empty array.
				js(c[1], c.length > 2 ? c[2].split("\\s+") : new String[0]);
				break;
			case "alarms": {
				int n = 0;
				// Numbered in the shadow's list order, the same order alarm N reads; the interval
				// prints in minutes, so 900000 ms shows as every 15 min.
				for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
					out.println("alarm " + n++ + " at " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(wallTime(alarm)))
						+ (alarm.interval > 0 ? ", every " + alarm.interval / 60000 + " min" : "")
						+ ": " + (alarm.operation != null ? shadowOf(alarm.operation).getSavedIntent() : alarm.onAlarmListener));
				break;
			}
			case "alarm": {
				// With N, the entry printed by alarms; without it, the next one due, as the device
				// would fire it.
				ShadowAlarmManager.ScheduledAlarm next = c.length > 1 ? listed(alarms().getScheduledAlarms(), c[1], "alarm") : alarms().peekNextScheduledAlarm();
				if (next == null) throw new IllegalStateException("no alarm set");
				out.println("alarm: " + (next.operation != null ? shadowOf(next.operation).getSavedIntent() : next.onAlarmListener));
				// fireAlarm sends the alarm's PendingIntent or calls its listener; follow then
				// opens anything that starts.
				alarms().fireAlarm(next);
				break;
			}
			case "notifications": {
				int n = 0;
				// Numbered in the order the manager returns them, which notification N uses too.
				for (StatusBarNotification s : notifications().getActiveNotifications()) {
					Notification notification = s.getNotification();
					out.println("notification " + n++ + ": \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
						+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"" + (notification.contentIntent != null
							? " -> " + shadowOf(notification.contentIntent).getSavedIntent() : ""));
				}
				break;
			}
			case "notification": {
				StatusBarNotification s = listed(Arrays.asList(notifications().getActiveNotifications()), c[1], "notification");
				// An auto-cancel notification is removed first, as tapping it on a device does.
				if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(s.getTag(), s.getId());
				// Sending the content intent starts whatever it holds; the follow after the
				// command picks the start up.
				s.getNotification().contentIntent.send();
				break;
			}
			case "push": {
				Map<String, String> extras = new LinkedHashMap<>();
				// Splits only at spaces followed by KEY=, so a value may hold spaces: "a=1 b=two
				// words" gives a=1 and b="two words". Everything after the first = is the value.
				for (String pair : c.length > 2 ? c[2].split("\\s+(?=[\\w.]+=)") : new String[0])
					extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				// The field after push, registration or message, picks the kind of intent
				// PushService sends.
				PushService.deliver(RuntimeEnvironment.getApplication(), c[1], extras);
				break;
			}
			case "turn":
				app.turn(c[1]);
				break;
			case "restart":
				app.restart();
				break;
			case "wait":
				// A real sleep lets background threads work, then the looper's clock moves by the
				// same span so delayed posts and timers due in it run; 0.5 gives 500 ms of each.
				Thread.sleep((long) (Double.parseDouble(c[1]) * 1000));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(c[1]) * 1000)));
				break;
			case "show":
				// Does nothing here, since the screen is printed after every command anyway.
				break;
			default:
				throw new IllegalArgumentException("unknown command " + c[0]);
		}
	}

	/** The gallery answers with the picture FILE, kept by the device's media store. */
	private void pick(Intent outside, File file) throws Exception {
		// Both ACTION_PICK and ACTION_GET_CONTENT count as the gallery.
		if (outside == null || !Intent.ACTION_PICK.equals(outside.getAction()) && !Intent.ACTION_GET_CONTENT.equals(outside.getAction()))
			throw new IllegalStateException("no gallery on screen");
		if (!file.isFile()) throw new FileNotFoundException(file.getPath());
		// A new uri for each pick, the images uri with /1, then /2, so an earlier pick keeps its
		// own picture.
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(++picked));
		// The content resolver opens a new stream on the file each time the app opens the uri.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> open(file));
		// RESULT_OK with the uri as data, the shape a gallery answer takes.
		app.answerOutside(Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The camera takes the picture FILE: into the output the app gave it, or as a thumbnail in its answer. */
	private void camera(Intent outside, File file) throws Exception {
		if (outside == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.getAction())) throw new IllegalStateException("no camera on screen");
		if (!file.isFile()) throw new FileNotFoundException(file.getPath());
		// An EXTRA_OUTPUT uri means the app wants the full picture written there.
		Uri output = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output == null) {
			Bitmap picture = BitmapFactory.decodeFile(file.getPath());
			// Scaled so the longer side is 160 px: a 4000 x 3000 picture gets scale 0.04 and
			// becomes 160 x 120.
			float scale = 160f / Math.max(picture.getWidth(), picture.getHeight());
			Bitmap thumbnail = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true);
			// Without an output the picture goes back as a Bitmap in the data extra.
			app.answerOutside(Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
			return;
		}
		// A file uri is written directly on this machine's file system.
		if ("file".equals(output.getScheme())) {
			try (OutputStream to = new FileOutputStream(output.getPath())) {
				Files.copy(file.toPath(), to);
			}
		} else {
			// Any other uri is served through the content resolver from a temporary copy of the
			// picture.
			File kept = File.createTempFile("camera", ".jpg");
			Files.copy(file.toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(output, () -> open(kept));
		}
		// The answer carries no data, because the picture is already at the output.
		app.answerOutside(Activity.RESULT_OK, null);
	}

	/**
	 * Wraps the checked exception so this can serve as an input stream supplier.
	 */
	private static FileInputStream open(File file) {
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls METHOD of the JavaScript bridge of the WebView on screen, on the bridge's own thread, as the page's script would. */
	private void js(String name, String[] args) throws Exception {
		WebView web = (WebView) shown(WebView.class, null);
		// A page with JavaScript off could never call the bridge, so the call is refused.
		if (!web.getSettings().getJavaScriptEnabled()) throw new IllegalStateException("JavaScript is off in this WebView: its page runs no script");
		// The WebView's shadow keeps each interface added through addJavascriptInterface, keyed by
		// its JavaScript name.
		Map<String, Object> bridges = ReflectionHelpers.getField(Shadow.extract(web), "javascriptInterfaces");
		// From target SDK 17 on, only methods annotated @JavascriptInterface are reachable from a
		// page.
		boolean annotated = web.getContext().getApplicationInfo().targetSdkVersion >= 17;
		for (Map.Entry<String, Object> bridge : bridges.entrySet())
			for (Method m : bridge.getValue().getClass().getMethods()) {
				// Matched by name and argument count; the first such method in any bridge is
				// called.
				if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
				if (annotated && !m.isAnnotationPresent(JavascriptInterface.class))
					throw new IllegalStateException(bridge.getKey() + "." + name + " has no @JavascriptInterface: a page cannot call it");
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					Class<?> t = m.getParameterTypes()[i];
					// Text is converted for String, int, long, double and boolean parameters; "42"
					// becomes 42 for an int.
					values[i] = t == String.class ? args[i] : t == int.class ? Integer.valueOf(args[i]) : t == long.class ? Long.valueOf(args[i])
						: t == double.class ? Double.valueOf(args[i]) : t == boolean.class ? Boolean.valueOf(args[i]) : null;
				}
				// A one-element array carries the result out of the lambda.
				Object[] result = new Object[1];
				// Runs on a separate thread named JavaBridge rather than the main thread, and join
				// waits for it to end before the result is printed.
				Thread bridgeThread = new Thread(() -> {
					try {
						result[0] = m.invoke(bridge.getValue(), values);
					} catch (Exception e) {
						error("in " + bridge.getKey() + "." + name + ": ", e);
					}
				}, "JavaBridge");
				bridgeThread.start();
				bridgeThread.join();
				out.println(bridge.getKey() + "." + name + " = " + result[0]);
				return;
			}
		throw new IllegalArgumentException("no bridge method " + name + " with " + args.length + " arguments");
	}

	/** Entry N of a list as it was printed, or an error that says there is none. */
	private static <T> T listed(List<T> list, String n, String what) {
		// A non-number N throws NumberFormatException.
		int i = Integer.parseInt(n);
		// N counts from 0; an N outside the list is reported with how many there are.
		if (i < 0 || i >= list.size()) throw new IllegalArgumentException("no " + what + " " + n + ": " + list.size() + " shown");
		return list.get(i);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** An alarm's time on the wall clock (the elapsed-time kinds count from the boot). */
	private static long wallTime(ShadowAlarmManager.ScheduledAlarm alarm) {
		// Elapsed-realtime alarms count from boot, so they move onto the wall clock by the time
		// still to wait: a trigger at 100000 with 40000 elapsed gives now plus 60000 ms.
		boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
		return elapsed ? System.currentTimeMillis() + alarm.triggerAtTime - SystemClock.elapsedRealtime() : alarm.triggerAtTime;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A finger's touch at x, y of the view's window, as the screen gives it. */
	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at x, y of the window, with no meta keys.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Dispatched from the root, so the window's views route it as a real touch, interceptions
		// included.
		v.getRootView().dispatchTouchEvent(event);
		// recycle returns the event to MotionEvent's pool once it has been dispatched.
		event.recycle();
	}

	/** The centre of a view in its window. */
	private static float[] centre(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Half the width and height added to the window position: a 100 x 40 view at 20, 300 has
		// its centre at 70, 320.
		return new float[] { at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f };
	}

	/** Row n of a list, if it is on screen. */
	private static View row(AdapterView<?> list, int n) {
		// The children are only the rows on screen, numbered from the first visible row.
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (row == null) throw new IllegalStateException("row " + n + " is not on screen (rows " + list.getFirstVisiblePosition() + "-"
			+ list.getLastVisiblePosition() + " of " + list.getCount() + " are)");
		return row;
	}

	private int id(String name) {
		Application application = RuntimeEnvironment.getApplication();
		// getIdentifier returns 0 when the app has no such id.
		int id = application.getResources().getIdentifier(name, "id", application.getPackageName());
		if (id == 0) id = application.getResources().getIdentifier(name, "id", "android");   // e.g. a ListActivity's list
		if (id == 0) throw new IllegalArgumentException("no id " + name);
		return id;
	}

	/** The window the user can touch: the dialog on screen, else the screen on top. */
	private View window() {
		Dialog dialog = app.dialog();
		// The dialog's window when one shows, as it covers the screen and takes the touches.
		return (dialog != null ? dialog.getWindow() : app.top().getWindow()).getDecorView();
	}

	/** The view with that id that the user sees (one scrolled out of sight if none is in sight). */
	private View view(String name) {
		return shown(View.class, name);
	}

	/** The first shown view of that type (and id, if given), preferring one in sight. */
	private View shown(Class<? extends View> type, String name) {
		List<View> found = new ArrayList<>();
		// With no name, NO_ID lets any id match.
		collect(window(), type, name == null ? View.NO_ID : id(name), found);
		// The first view with some part in sight wins; otherwise the first found, which may be
		// scrolled out of sight.
		for (View v : found)
			if (v.getGlobalVisibleRect(new Rect())) return v;
		if (!found.isEmpty()) return found.get(0);
		throw new IllegalArgumentException("no " + (name != null ? "view " + name : type.getSimpleName()) + " on screen"
			+ (app.dialog() != null ? " (a dialog is on screen)" : ""));
	}

	private static void collect(View v, Class<? extends View> type, int id, List<View> found) {
		// An invisible or gone view hides its whole subtree, so the subtree is skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		// Found in depth-first order, each parent before its children.
		if (type.isInstance(v) && (id == View.NO_ID || v.getId() == id)) found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, id, found);
	}

	private void show() throws Exception {
		// Only toasts past the toasts counter are printed, so each appears once; the text is read
		// from the toast's shadow by field name.
		for (List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts(); toasts < shown.size(); )
			out.println("toast: \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts++)), "text") + "\"");
		// Under an outside activity only its intent is printed, as there is no screen of the app
		// to draw.
		if (app.outside() != null) {
			out.println("== outside the app: " + app.outside() + " ==");
			return;
		}
		Activity a = app.top();
		// A tab's own activity follows its TabActivity's name, as in "== Group / Child ==".
		out.println("== " + a.getClass().getSimpleName() + (AppDriver.focused(a) != a ? " / " + AppDriver.focused(a).getClass().getSimpleName() : "") + " ==");
		tree(a.getWindow().getDecorView(), "");
		// The screen's picture is taken before the dialog's, each with the next number.
		picture(a.getWindow().getDecorView(), a.getClass().getSimpleName());
		Dialog dialog = app.dialog();
		if (dialog != null) {
			out.println("-- dialog --");
			tree(dialog.getWindow().getDecorView(), "");
			picture(dialog.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog");
		}
	}

	/** Prints the views on screen (a pager's pages out of sight left out). */
	private void tree(View v, String indent) {
		// Pages of a pager that are out of sight are left out along with all their views.
		if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof ViewPager && !v.getGlobalVisibleRect(new Rect())) return;
		// Only ids above 0 have a resource name to look up.
		String name = v.getId() > 0 ? resourceName(v.getId()) : null;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		// Checked boxes, switches and radio buttons say so.
		String more = v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " [checked]" : "";
		if (v instanceof WebView) {
			// The WebView's shadow is a WebEngine, which keeps the last url or base url loaded and
			// any load error.
			WebEngine web = Shadow.extract(v);
			more = " url=" + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
				: web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().baseUrl : null)
				+ (web.loadError() != null ? " (not loaded: " + web.loadError() + ")" : "");
		}
		// A view is printed only if it has an id, text or some state; unnamed, empty containers
		// leave no line.
		if (name != null || (text != null && text.length() > 0) || !more.isEmpty())
			out.println(indent + v.getClass().getSimpleName() + (name != null ? " #" + name : "") + (text != null && text.length() > 0 ? " \"" + text.toString().replace("\n", " ") + "\"" : "") + more);
		// A WebView's own children are not walked, as its page is described by the url line. Only
		// a named view indents its children, so unnamed layout containers add no depth.
		if (v instanceof ViewGroup && !(v instanceof WebView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				tree(((ViewGroup) v).getChildAt(i), name != null ? indent + "  " : indent);
	}

	private static String resourceName(int id) {
		try {
			return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			// An id with no entry name prints without a name.
			return null;
		}
	}

	/** Prints an error with the app's own stack frames (the host's and the platform's left out). */
	private void error(String where, Throwable e) {
		out.println("! " + where + e);
		// Follows the cause chain; a throwable that is its own cause ends it.
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			if (t != e) out.println("  caused by: " + t);
			// Frames are kept only for the app's own packages, leaving out the runner, driver and
			// host classes.
			for (StackTraceElement frame : t.getStackTrace())
				if (frame.getClassName().matches("(com\\.lannefen|com\\.torvifen|org\\.daltelin)\\..*") && !frame.getClassName().matches(".*\\.(AppRunner|AppDriver|host\\.).*"))
					out.println("    at " + frame);
		}
	}

	private void picture(View root, String name) throws Exception {
		// A view not laid out yet has no size, and so no picture.
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		root.jumpDrawablesToCurrentState();   // the clock stands still: show a toggled box as it ends up
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Numbered from 01 in order of shots, so the third picture taken, of a screen class named
		// Main, is 03-Main.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream png = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality argument.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		out.println("(picture: " + file.getPath() + ")");
	}
}

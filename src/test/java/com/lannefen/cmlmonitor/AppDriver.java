package com.lannefen.cmlmonitor;

import static org.robolectric.Shadows.shadowOf;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

/**
 * Runs the app's activities under Robolectric as Android would: starts the launcher the manifest
 * names, follows the activities it starts, and hands the result of a finished one back to its
 * caller. Used by AppRunner (the start command) and the tests.
 */
class AppDriver {

	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<Activity, IntentForResult> forResults = new HashMap<>();
	private final PrintStream log;

	/** log: where started activities are reported, or null. */
	AppDriver(PrintStream log) {
		this.log = log;
	}

	/** Starts the app as a tap on its launcher icon does. */
	void launch() {
		Application app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	void start(Intent intent) {
		ActivityController<? extends Activity> controller;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		stack.push(controller);
		controller.setup();
		settle();
		follow();
	}

	/** Follows started activities, and hands the result of a finished one back to its caller. */
	void follow() {
		while (!stack.isEmpty()) {
			Activity a = top();
			ShadowActivity caller = shadowOf(focused(a) != a && shadowOf(a).peekNextStartedActivity() == null ? focused(a) : a);
			IntentForResult forResult = caller.getNextStartedActivityForResult();
			Intent next = caller.getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				if (log != null) log.println("-> " + next.getComponent().getShortClassName());
				if (!a.isFinishing()) stack.peek().pause().stop();
				start(next);
				if (forResult != null) forResults.put(top(), forResult);
				continue;
			}
			if (next != null && log != null) log.println("-> outside the app: " + next);
			if (!a.isFinishing()) return;
			ActivityController<? extends Activity> done = stack.pop();
			done.pause().stop().destroy();
			if (stack.isEmpty()) return;
			IntentForResult sent = forResults.remove(done.get());
			if (sent != null)
				shadowOf(top()).receiveResult(sent.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
			if (!top().isFinishing()) stack.peek().restart().resume();
			settle();
		}
	}

	/** Lets the main looper and the background threads finish what the last step started. */
	void settle() {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			if (shadowOf(Looper.getMainLooper()).isIdle() && i > 3) break;
		}
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper and follows activities until condition holds, up to 10 s; false if it never did. */
	boolean until(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper();
			follow();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	boolean closed() {
		return stack.isEmpty();
	}

	/** The activity on top of the app's stack. */
	Activity top() {
		return stack.peek().get();
	}

	/** The activity that has the screen: a tab's own activity inside a TabActivity. */
	static Activity focused(Activity a) {
		if (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null)
			return ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		return a;
	}
}

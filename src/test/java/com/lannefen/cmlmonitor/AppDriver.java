/*
 * Keeps its own back stack of ActivityControllers, newest first, and moves each activity through
 * the lifecycle steps a device would. A command changes the app. settle then runs the main looper
 * and background tasks until they go quiet. follow drains Robolectric's lists of started
 * activities and services, opens or runs them, and destroys finished activities and stopped
 * services, repeating until a pass changes nothing. A result is never delivered at once: it is
 * queued per caller in results and handed over in resumeTop, once that caller is on top again,
 * between its restart and resume. An outside activity lives in outside, never on the stack.
 */
package com.lannefen.cmlmonitor;

import static org.robolectric.Shadows.shadowOf;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.lannefen.cmlmonitor.host.PushService;

/**
 * Runs the app under Robolectric as Android would: starts the launcher the manifest names, follows
 * the activities it starts (an activity started for a result knows its caller and hands its result
 * back), runs the services it starts, and keeps an outside activity (the gallery, the camera, a
 * browser) on top until it answers or the user goes back. Used by AppRunner (the start command)
 * and the tests.
 */
class AppDriver {

	/**
	 * Newest first: push and peek work at the head, so peek gives the screen on top.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Activities already paused and stopped; stop checks it so those steps run once, and resumeTop
	 * uses it to choose restart over pause.
	 */
	private final List<Activity> stopped = new ArrayList<>();
	/** The activities started for a result: who asked, with which request. */
	private final Map<Activity, Request> requests = new HashMap<>();
	/** Results waiting for their caller to come back on top. */
	private final Map<Activity, List<Runnable>> results = new HashMap<>();
	/**
	 * One controller per service component, created on the first start and reused by later starts
	 * until the service stops.
	 */
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private final PrintStream log;
	/**
	 * The caller and start of the outside activity on top, or null; while it is set the app's top
	 * screen stays stopped and dialog reports none.
	 */
	private Request outside;
	/**
	 * Counts up across all services, so every startCommand gets a new start id, the first being 1.
	 */
	private int startId;

	/** An activity's start by caller (null for the launcher or a notification). */
	private static final class Request {
		final Activity caller;
		/**
		 * Holds the request code and intent that the result is reported against.
		 */
		final IntentForResult started;

		Request(Activity caller, IntentForResult started) {
			this.caller = caller;
			this.started = started;
		}
	}

	/** log: where started activities are reported, or null. */
	AppDriver(PrintStream log) {
		this.log = log;
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);   // the device has a camera
		// a spinner tells its listener of a new selection after its layout, with the entry's view, as the platform's does
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Starts the app as a tap on its launcher icon does. */
	void launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's launcher activity, so open finds it as a
		// component of this package.
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts an activity from outside the app's screens (the launcher, a notification). */
	void start(Intent intent) {
		// Request code -1 marks a start not made for a result, and a null caller means no screen
		// asked, so no Request is recorded.
		open(new IntentForResult(intent, -1), null);
		// Settling first lets the new screen post its work and make its own starts before follow
		// looks for them.
		settle();
		follow();
	}

	/** The device turns to land or port: the screen on top is made again in it, as the platform does. */
	void turn(String orientation) {
		Activity before = top();
		RuntimeEnvironment.setQualifiers("+" + orientation);
		// recreate builds a new activity instance for the same controller, so top() returns a
		// different object afterwards.
		stack.peek().recreate();
		// The pending request is keyed by the old instance; moving it to the new one lets a finish
		// after the turn still reach its caller.
		Request request = requests.remove(before);
		if (request != null) requests.put(top(), request);
	}

	/** Closes every screen and starts the launcher again, in the same install. */
	void restart() {
		// Clears the stack, pending requests and results, so nothing from the old session reaches
		// the new launcher screen.
		closeAll();
		launch();
	}

	/**
	 * Follows started activities and services, closes finished activities and hands their results
	 * back, until nothing more happens.
	 */
	void follow() {
		for (boolean again = true; again; ) {
			again = false;
			// Fetched on each pass, as the instrumentation records the starts made during the
			// previous pass.
			ShadowInstrumentation device = Shadow.extract(ShadowInstrumentation.getInstrumentation());
			// ReflectionHelpers calls the shadow's method by name; each start comes back once,
			// then null when none are left.
			IntentForResult next = ReflectionHelpers.callInstanceMethod(device, "getNextStartedActivityForResult");
			if (next != null) {
				ReflectionHelpers.callInstanceMethod(device, "getNextStartedActivity");   // the same start, in Robolectric's other list
				// The activity on top at this moment is taken as the caller of the new start.
				open(next, stack.isEmpty() ? null : top());
				settle();
				again = true;
			}
			boolean services = false;
			// Every queued service start runs before settling, so services started together begin
			// in the order the app started them.
			for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; services = true)
				startService(service);
			if (services) settle();   // what the services posted, and their answers
			// Non-short-circuit | so that stopServices and closeFinished both run on every pass
			// even when something already changed; any change asks for another pass.
			again |= services | stopServices() | closeFinished();
		}
	}

	/**
	 * Opens a start the app made, or records it as an outside activity when it names no activity
	 * of this package.
	 */
	private void open(IntentForResult next, Activity caller) {
		Intent intent = next.intent;
		ComponentName component = intent.getComponent();
		// An implicit intent is resolved through the package manager; one that nothing answers
		// counts as outside the app.
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
			if (info != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (component == null || !component.getPackageName().equals(app().getPackageName())) {
			say("-> outside the app: " + intent + (next.requestCode >= 0 ? " (waiting for its result)" : ""));
			// With no caller there is no screen to cover or answer, so an outside start from the
			// launcher or a notification is only logged.
			if (caller == null) return;
			outside = new Request(caller, next);
			// The stack is not empty here, since a non-null caller only comes from top() in
			// follow; the caller's screen stops under the outside activity.
			stop(stack.peek());
			return;
		}
		say("-> " + component.getShortClassName());
		if (outside != null) answerOutside(Activity.RESULT_CANCELED, null);   // the app comes back over the outside activity
		// FLAG_ACTIVITY_CLEAR_TASK destroys every screen before the new one opens; otherwise the
		// current top only stops beneath it.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) closeAll();
		else if (!stack.isEmpty()) stop(stack.peek());
		ActivityController<? extends Activity> controller;
		try {
			// Class.forName loads the component's class, and asSubclass rejects one that is not an
			// Activity with a ClassCastException.
			controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// Only a start for a result (request code 0 or more) made from a screen on the stack gets
		// a caller; the new activity then sees it through getCallingActivity and
		// getCallingPackage.
		if (next.requestCode >= 0 && caller != null && !stack.isEmpty()) {
			shadowOf(controller.get()).setCallingActivity(top().getComponentName());
			shadowOf(controller.get()).setCallingPackage(app().getPackageName());
			// Keyed by the new instance, which closeFinished and turn look up later.
			requests.put(controller.get(), new Request(top(), next));
		}
		stack.push(controller);
		// setup runs create, start, postCreate, resume and visible, so the screen is resumed and
		// laid out on return.
		controller.setup();
	}

	/** The outside activity on top gives this result (RESULT_CANCELED when the user goes back). */
	void answerOutside(int resultCode, Intent data) {
		// Call only while outside() is not null. The field is cleared first because resumeTop
		// returns early while an outside activity is set.
		Request answered = outside;
		outside = null;
		// A start not made for a result (request code -1) gets no answer; its caller just comes
		// back.
		if (answered.started.requestCode >= 0)
			results.computeIfAbsent(answered.caller, k -> new ArrayList<>())
				.add(() -> shadowOf(answered.caller).receiveResult(answered.started.intent, resultCode, data));
		resumeTop();
	}

	/** The intent of the outside activity on top of the app, or null. */
	Intent outside() {
		return outside == null ? null : outside.started.intent;
	}

	/** Destroys the finished activities; each one's result goes back to its caller. */
	private boolean closeFinished() {
		boolean closed = false;
		// Walks the whole stack, not only its top, so a screen under others that finished is
		// closed too.
		for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
			ActivityController<? extends Activity> done = i.next();
			Activity a = done.get();
			if (!a.isFinishing()) continue;
			// Removed through the iterator, the only way to drop it mid-walk without a
			// ConcurrentModificationException.
			i.remove();
			stop(done);
			done.destroy();
			closed = true;
			Request request = requests.remove(a);
			// Queued only if the caller is still on the stack, so a caller destroyed meanwhile
			// gets nothing. The result code and intent are read when the queued call runs, not
			// now.
			if (request != null && stack.stream().anyMatch(c -> c.get() == request.caller))
				results.computeIfAbsent(request.caller, k -> new ArrayList<>()).add(() ->
					shadowOf(request.caller).receiveResult(request.started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()));
		}
		// Whatever now sits on top comes back once, after all finished screens are gone.
		if (closed) resumeTop();
		return closed;
	}

	/** The activity on top comes back (onRestart, onStart), gets its waiting results, and resumes. */
	private void resumeTop() {
		// Nothing comes back under an outside activity, or when the top is itself finishing and
		// about to close.
		if (stack.isEmpty() || outside != null || top().isFinishing()) return;
		// remove both tests for the stopped mark and clears it in one step.
		boolean wasStopped = stopped.remove(top());
		List<Runnable> waiting = results.remove(top());
		// A top that is already resumed and has no waiting results stays as it is, so a repeated
		// call changes nothing.
		if (!wasStopped && waiting == null) return;
		ActivityController<? extends Activity> controller = stack.peek();
		// A stopped screen goes through restart (onRestart, onStart); a resumed one with waiting
		// results is paused first, so results always arrive between a pause and the next resume.
		if (wasStopped) controller.restart();
		else controller.pause();
		// Results run in the order they were queued, each one calling onActivityResult on the
		// caller.
		if (waiting != null) waiting.forEach(Runnable::run);
		controller.resume();
		// Lets the work posted by those callbacks run before the next step.
		settle();
	}

	private void stop(ActivityController<? extends Activity> controller) {
		// A second stop of the same activity is skipped, so pause and stop run on it only once.
		if (stopped.contains(controller.get())) return;
		stopped.add(controller.get());
		controller.pause().stop();
	}

	private void closeAll() {
		// Destroys from the top down, each screen first stopped if it was still running.
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> controller = stack.pop();
			stop(controller);
			controller.destroy();
		}
		stopped.clear();
		requests.clear();
		results.clear();
		// The outside activity goes too, as it has no place on the stack to be popped from.
		outside = null;
	}

	/** Runs a service the app started, as the device would; the push service's intents go to its stand-in. */
	private void startService(Intent intent) {
		// PushService decides which intents it takes; those never become a ServiceController.
		if (PushService.handles(intent)) {
			say("-> push service: " + intent.getAction());
			PushService.answer(app(), intent);
			return;
		}
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			if (info != null) component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
		// A service of another package is only logged; nothing runs for it.
		if (component == null || !component.getPackageName().equals(app().getPackageName())) {
			say("-> service outside the app: " + intent);
			return;
		}
		ServiceController<? extends Service> service = services.get(component);
		// Created once per component, so onCreate runs only on the first start, as on a device.
		if (service == null) {
			try {
				service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(component, service);
		}
		// withIntent sets the intent this start delivers; flags are 0 and the start id is one
		// higher than any before, so the third start of any service gets 3.
		service.withIntent(intent).startCommand(0, ++startId);
	}

	/** Destroys the services that stopped themselves or were stopped. */
	private boolean stopServices() {
		boolean any = false;
		// First the services stopped through stopService: their intents come back from this queue
		// one at a time until null.
		for (Intent stop; (stop = shadowOf(app()).getNextStoppedService()) != null; ) {
			ServiceController<? extends Service> service = services.remove(stop.getComponent());
			if (service != null) service.destroy();
			// Counts as a change even when no controller was known for that component.
			any = true;
		}
		// Then the services that called stopSelf, found by asking each running one's shadow.
		for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
			ServiceController<? extends Service> service = i.next();
			if (!shadowOf(service.get()).isStoppedBySelf()) continue;
			i.remove();
			service.destroy();
			any = true;
		}
		return any;
	}

	/** Lets the main looper and the background tasks finish what the last step started (up to 5 s). */
	void settle() {
		// Up to 50 passes of 100 ms, so about 5 s at most; the idle check only starts at i = 4, so
		// even quiet work gets about 500 ms of real time for other threads to post.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				// A real sleep, so background threads and AsyncTasks can run while the main looper
				// waits.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends settling at once, without the last idle below.
				return;
			}
			// Stops early only when the main looper has nothing due and no AsyncTask pool thread
			// is active.
			if (i > 3 && shadowOf(Looper.getMainLooper()).isIdle() && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0) break;
		}
		// A last idle runs what other threads posted during the final sleep.
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper and follows activities until condition holds, up to 10 s; false if it never did. */
	boolean until(BooleanSupplier condition) {
		// 10 s of wall time; each pass idles the looper, follows new starts, then tests the
		// condition, sleeping 20 ms between tries.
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

	/**
	 * True once every screen has been destroyed, for example after back leaves the last one.
	 */
	boolean closed() {
		return stack.isEmpty();
	}

	/** The activity on top of the app's stack. */
	Activity top() {
		// Call only while the stack is not empty; peek returns null on an empty one.
		return stack.peek().get();
	}

	/**
	 * The showing dialog of the screen on top (the latest one, if several), or null; a tab's
	 * dialog stays on screen over the other tabs.
	 */
	Dialog dialog() {
		Dialog found = null;
		// Under an outside activity the app shows no dialog.
		if (stack.isEmpty() || outside != null) return null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog's context may be a wrapper such as a themed context; unwrapping stops at
			// the first Activity or at a context that wraps nothing.
			Context c = d.getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
			// Matches the top screen, or a child activity whose window sits inside the top's, as a
			// tab's activity does; the loop keeps the last match, so the latest of several wins.
			if (d.isShowing() && (c == top() || c instanceof Activity && ((Activity) c).getWindow().getContainer() == top().getWindow())) found = d;
		}
		return found;
	}

	/** The activity that has the screen: a tab's own activity inside a TabActivity. */
	static Activity focused(Activity a) {
		// For an ActivityGroup such as a TabActivity, its current child has the screen; a group
		// with no child yet answers itself.
		if (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null)
			return ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		return a;
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private void say(String line) {
		// A null log keeps the driver silent.
		if (log != null) log.println(line);
	}
}

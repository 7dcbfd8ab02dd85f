package com.bradeZa;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.FitnessService;

/**
 * Runs the app under Robolectric as a phone would: a device account, the manifest's permissions,
 * the service stand-in behind the service setting, activities started as Android starts them.
 * Used by the start (StartApp) and by the tests.
 */
public class AppRun {
	/** The stand-in this JVM started, or null when the setting already pointed elsewhere. */
	static FitnessService service;
	/**
	 * Activities in Android's order; the top is the current one.
	 */
	final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/**
	 * Points the app at a running stand-in, starting one on a free port when none is set. Each Robolectric sandbox
	 * (e.g. another graphics mode) loads its own AppRun and app classes, so each starts its own stand-in.
	 */
	static synchronized void useService() throws java.io.IOException {
		if (service == null && (System.getProperty("fitness.service.url") == null || Boolean.getBoolean("fitness.service.started"))) {
			// Port 0 lets the system pick a free port.
			service = FitnessService.start(0);
			System.setProperty("fitness.service.url", service.url());
			System.setProperty("fitness.service.started", "true");
		}
		if (service != null) // the connection check asks this sandbox's stand-in, which its service calls use
			System.setProperty("fitness.check.url", "http://127.0.0.1:" + service.port() + "/");
	}

	static int downPort;

	/** Takes the stand-in down, as a network or server failure does; serviceUp brings a new, empty one up at the same address. */
	static void serviceDown() {
		downPort = service.port();
		service.stop();
	}

	static void serviceUp() throws java.io.IOException {
		service = FitnessService.start(downPort);
	}

	/** The phone's state, then the launcher activity, as a user starts the app. */
	public static AppRun start(String email) throws java.io.IOException {
		useService();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE",
				"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		// Null or empty means a phone without a Google account.
		if (email != null && !email.isEmpty())
			shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		// a new process starts on the Home tab with an empty back stack
		MainHomePage.mCurrentTab = 0;
		MainHomePage.backStackEntryTracker.clear();
		AppRun run = new AppRun();
		// setup runs create, start and resume and makes the window visible, as a launch does.
		run.stack.push(Robolectric.buildActivity(MainHomePageFragmentContainer.class).setup());
		run.settle();
		return run;
	}

	public Activity activity() {
		return stack.peek().get();
	}

	/** Runs the main looper until the app's worker threads are done, then follows started and finished activities. */
	public void settle() {
		// Stops waiting after 20 seconds, so a thread that never ends cannot hang the run.
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// The real sleep lets worker threads progress between looper passes.
			sleep(20);
		} while ((busy() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end); // a handler may start the next thread
		// Runs what the last finished thread posted before following activities.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	static boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getName().startsWith("Thread-"))
				return true;
		return false;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app's activities that the current one asked for, and drops the finished ones, in Android's order. */
	void follow() {
		Activity top = activity();
		Intent next = shadowOf(top).getNextStartedActivity();
		if (next != null) {
			ResolveInfo info = top.getPackageManager().resolveActivity(next, 0);
			// Only the app's own activities are started; an intent for another package is dropped.
			if (info != null && info.activityInfo.packageName.equals(top.getPackageName())) {
				try {
					Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
					// Android's order: the current one pauses, the new one comes up, then the one
					// below stops, or is destroyed when it finished itself.
					stack.peek().pause();
					ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, next).setup();
					ActivityController<? extends Activity> below = stack.peek();
					if (top.isFinishing())
						stack.pop().stop().destroy();
					else
						below.stop();
					stack.push(started);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				// The new activity may start or finish others in turn.
				settle();
				return;
			}
		}
		// The last activity stays on the stack even when finishing, so activity() always has a
		// top.
		if (top.isFinishing() && stack.size() > 1) {
			stack.pop().pause().stop().destroy();
			// A stopped activity comes back through restart and resume.
			stack.peek().restart().resume();
			settle();
		}
	}

	/** The visible views of the dialog on top, else of the current activity. */
	public View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog falls back to the activity.
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return activity().getWindow().getDecorView();
	}

	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(screen(), out);
		return out;
	}

	/** The texts of v and its views, where each down from v is visible; v may be detached (a list row). */
	static void collect(View v, List<String> out) {
		// An invisible view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The visible view showing exactly this text, searched from the screen on top. */
	public View find(String text) {
		View v = find(screen(), text);
		if (v == null)
			v = scrollTo(screen(), text);
		if (v == null)
			throw new AssertionError("no view shows \"" + text + "\" on " + texts());
		return v;
	}

	/** Scrolls the lists on screen row by row, as a user does, until one shows text. */
	static View scrollTo(View v, String text) {
		if (v instanceof ListView && v.isShown())
			for (int i = 0; i < ((ListView) v).getCount(); i += Math.max(1, ((ListView) v).getChildCount() - 1)) {
				((ListView) v).setSelection(i);
				// Lays out the rows for the new position before searching them.
				shadowOf(Looper.getMainLooper()).idle();
				View f = find(v, text);
				if (f != null)
					return f;
			}
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = scrollTo(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static View find(View v, String text) {
		// isShown also needs every parent visible and attached.
		if (!v.isShown())
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps the view showing text: a list row or grid tile through its list, else the view itself. */
	public AppRun tap(String text) {
		View v = find(text);
		View row = v;
		// Climbs to the row, the direct child of the list.
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		// A clickable view inside a row, such as a button, gets its own click; otherwise the
		// list's item listener gets the row's position.
		if (row.getParent() instanceof AdapterView && !v.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			// a tap on a plain text reaches the clickable view around it
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			v.performClick();
		}
		settle();
		return this;
	}

	/** Taps the view with this id (a picture or other view showing no text). */
	public AppRun click(String idName) {
		view(idName).performClick();
		settle();
		return this;
	}

	/** Taps the check box of the list row showing text. */
	public AppRun tick(String text) {
		View row = find(text);
		// Climbs to the row that holds the check box.
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		box(row).performClick();
		settle();
		return this;
	}

	static View box(View v) {
		if (v instanceof CompoundButton)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (box(((ViewGroup) v).getChildAt(i)) != null)
				return box(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** Lets seconds pass as a user waits: the clock and timers of the app, and its background work, go on. */
	public AppRun waitSeconds(int seconds) {
		for (int i = 0; i < seconds; i++) {
			sleep(1000);
			// The real sleep lets background threads run; idleFor moves the looper's clock so
			// delayed messages and timers fire.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
		settle();
		return this;
	}

	public AppRun longTap(String text) {
		find(text).performLongClick();
		settle();
		return this;
	}

	public View view(String idName) {
		// Ids are looked up by resource name, so tests name them as strings.
		int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
		View v = screen().findViewById(id);
		// The dialog's views come first, then the activity's, which stay reachable under a dialog.
		if (v == null)
			v = activity().findViewById(id);
		return v;
	}

	public AppRun type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		return this;
	}

	/** Presses the keyboard's action key (search, done, ...) of the text field. */
	public AppRun ime(String idName) {
		TextView field = (TextView) view(idName);
		// The mask keeps the action part of imeOptions and drops the flags.
		field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
		settle();
		return this;
	}

	public AppRun menu(String idName) {
		shadowOf(activity()).clickMenuItem(activity().getResources().getIdentifier(idName, "id", activity().getPackageName()));
		settle();
		return this;
	}

	/** Taps tab N of the tab bar (0 Home, 1 Profile, 2 Notifications, 3 Help). */
	public AppRun tab(int index) {
		tabHost(activity().getWindow().getDecorView()).getTabWidget().getChildTabViewAt(index).performClick();
		settle();
		return this;
	}

	static TabHost tabHost(View v) {
		if (v instanceof TabHost)
			return (TabHost) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TabHost t = tabHost(((ViewGroup) v).getChildAt(i));
				if (t != null)
					return t;
			}
		return null;
	}

	public AppRun back() {
		// Back closes a showing dialog; Robolectric's Activity.onBackPressed only finishes, Android's
		// first pops the fragment back stack
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			dialog.onBackPressed();
		else if (!activity().getFragmentManager().popBackStackImmediate())
			activity().onBackPressed();
		settle();
		return this;
	}

	/** Delivers a push as the push service would: the RECEIVE broadcast with its payload. */
	public AppRun push(String payload) {
		// The payload extra is what the app's receiver reads.
		activity().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
		settle();
		return this;
	}
}

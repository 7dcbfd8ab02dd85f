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
import android.widget.EditText;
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
	final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/** Points the app at a running stand-in, starting one on a free port when none is set. */
	static synchronized void useService() throws java.io.IOException {
		if (System.getProperty("fitness.service.url") == null) {
			service = FitnessService.start(0);
			System.setProperty("fitness.service.url", service.url());
			System.setProperty("fitness.check.url", "http://127.0.0.1:" + service.port() + "/");
		}
	}

	/** The phone's state, then the launcher activity, as a user starts the app. */
	public static AppRun start(String email) throws java.io.IOException {
		useService();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE",
				"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
		if (email != null && !email.isEmpty())
			shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		AppRun run = new AppRun();
		run.stack.push(Robolectric.buildActivity(MainHomePageFragmentContainer.class).setup());
		run.settle();
		return run;
	}

	public Activity activity() {
		return stack.peek().get();
	}

	/** Runs the main looper until the app's worker threads are done, then follows started and finished activities. */
	public void settle() {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (busy() && System.currentTimeMillis() < end);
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
			if (info != null && info.activityInfo.packageName.equals(top.getPackageName())) {
				try {
					Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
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
				settle();
				return;
			}
		}
		if (top.isFinishing() && stack.size() > 1) {
			stack.pop().pause().stop().destroy();
			stack.peek().restart().resume();
			settle();
		}
	}

	/** The visible views of the dialog on top, else of the current activity. */
	public View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return activity().getWindow().getDecorView();
	}

	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(screen(), out);
		return out;
	}

	static void collect(View v, List<String> out) {
		if (!v.isShown())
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
			throw new AssertionError("no view shows \"" + text + "\" on " + texts());
		return v;
	}

	static View find(View v, String text) {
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
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		if (row.getParent() instanceof AdapterView && !v.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else
			v.performClick();
		settle();
		return this;
	}

	public AppRun longTap(String text) {
		find(text).performLongClick();
		settle();
		return this;
	}

	public View view(String idName) {
		int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
		View v = screen().findViewById(id);
		if (v == null)
			v = activity().findViewById(id);
		return v;
	}

	public AppRun type(String idName, String text) {
		((EditText) view(idName)).setText(text);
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
		activity().onBackPressed();
		settle();
		return this;
	}

	/** Delivers a push as the push service would: the RECEIVE broadcast with its payload. */
	public AppRun push(String payload) {
		activity().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
		settle();
		return this;
	}
}

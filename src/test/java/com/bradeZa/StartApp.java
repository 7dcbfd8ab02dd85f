/*
 * Drives the app through AppRun from system properties. It starts the app with the given account,
 * then splits start.steps on ';' and runs each step by its prefix. It prints the screen state
 * through show after the start and after every step. Once the steps are done, it lays out the
 * current screen's root view at its present size and draws it into a bitmap saved as a PNG.
 */
package com.bradeZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, its host here, as a phone starts it, prints the texts
 * on screen, the latest toast and the status bar after each step, and writes target/screen.png.
 * -Dstart.email names the device account (none: empty); -Dstart.steps takes steps joined by ';'
 * (the README lists them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = AppRun.start(System.getProperty("start.email", "me@example.org"));
		show(run, "start");
		// An unset start.steps splits into one empty step, which the isEmpty check skips, so only
		// the start is shown.
		for (String step : System.getProperty("start.steps", "").split(";")) {
			if (step.isEmpty())
				continue;
			// The argument is everything after the first colon, so it may itself hold colons;
			// type: and register: then split it at its first '=' into a name and a value.
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("tap:"))
				run.tap(arg);
			else if (step.startsWith("longtap:"))
				run.longTap(arg);
			else if (step.startsWith("type:"))
				run.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			else if (step.startsWith("ime:"))
				run.ime(arg);
			else if (step.startsWith("tick:"))
				run.tick(arg);
			else if (step.startsWith("wait:"))
				run.waitSeconds(Integer.parseInt(arg));
			else if (step.startsWith("tab:"))
				run.tab(Integer.parseInt(arg));
			else if (step.startsWith("menu:"))
				run.menu(arg);
			else if (step.startsWith("push:"))
				run.push(arg);
			else if (step.startsWith("click:"))
				run.click(arg);
			else if (step.startsWith("link:")) { // the link at the start of that text, e.g. a user name
				// The span is read at the text's first character only; a text without one there
				// gives an empty array, and the step throws.
				TextView v = (TextView) run.find(arg);
				((Spanned) v.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(v);
				run.settle();
			} else if (step.startsWith("register:")) {
				run.activity().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
						.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)));
				run.settle();
			} else if (step.equals("back"))
				run.back();
			else
				throw new IllegalArgumentException("unknown step " + step);
			show(run, step);
		}
		// The root is measured with EXACTLY specs of its own size and laid out again before
		// drawing, so the PNG has the window's size and current layout.
		View root = run.screen().getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// -Dstart.png overrides the output file, which is overwritten if it exists.
		File png = new File(System.getProperty("start.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Lists each notification the shadow NotificationManager reports, by title and text.
	 */
	static void show(AppRun run, String step) {
		System.out.println("== " + step + " (" + run.activity().getClass().getSimpleName() + ")");
		System.out.println("screen: " + run.texts());
		System.out.println("toast: " + AppRun.toast());
		for (Notification n : shadowOf((NotificationManager) run.activity().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications())
			System.out.println("status bar: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}

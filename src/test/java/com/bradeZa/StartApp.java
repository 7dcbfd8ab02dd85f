package com.bradeZa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in Robolectric, its host here, as a phone starts it, prints the texts
 * on screen and writes target/screen.png. -Dstart.email names the device account (none: empty);
 * -Dstart.steps takes steps joined by ';': tap:TEXT, longtap:TEXT, type:ID=TEXT, tab:N, menu:ID,
 * back, push:PAYLOAD.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = AppRun.start(System.getProperty("start.email", "me@example.org"));
		show(run, "start");
		for (String step : System.getProperty("start.steps", "").split(";")) {
			if (step.isEmpty())
				continue;
			String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
			if (step.startsWith("tap:"))
				run.tap(arg);
			else if (step.startsWith("longtap:"))
				run.longTap(arg);
			else if (step.startsWith("type:"))
				run.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			else if (step.startsWith("tab:"))
				run.tab(Integer.parseInt(arg));
			else if (step.startsWith("menu:"))
				run.menu(arg);
			else if (step.startsWith("push:"))
				run.push(arg);
			else if (step.equals("back"))
				run.back();
			else
				throw new IllegalArgumentException("unknown step " + step);
			show(run, step);
		}
		View root = run.screen().getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("start.png", "target/screen.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	static void show(AppRun run, String step) {
		System.out.println("== " + step + " (" + run.activity().getClass().getSimpleName() + ")");
		System.out.println("screen: " + run.texts());
		System.out.println("toast: " + AppRun.toast());
	}
}

/*
 * Launches the app's launcher activity, waits until it starts another activity, and brings that
 * one up as well. After letting the screen settle, it prints each visible non-empty text and saves
 * a drawing of the window to target/start.png; native graphics mode makes that drawing hold real
 * pixels.
 */
package com.quadaren.changqingtianxia.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches the manifest's launcher against the stand-in, prints and saves the screen it lands on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain extends StandInTest {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity a = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		final Activity splash = a;
		// Peek rather than get, so the intent is still there for the next line to take.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		a = start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		// Each waitFor(() -> true) idles the looper once for 50 ms, so forty rounds give the
		// screen 2 s of simulated time.
		for (int i = 0; i < 40; i++)
			waitFor(() -> true);
		View root = a.getWindow().getDecorView();
		System.out.println("Screen: " + a.getClass().getSimpleName());
		print(root);
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private void print(View v) {
		// An invisible or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}

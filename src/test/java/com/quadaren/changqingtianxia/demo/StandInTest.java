/*
 * Each test starts a fresh StandInServer before it runs and stops it afterwards, pointing
 * RequestInformation.SERVER at its root so that the app's requests reach it. The helpers drive
 * screens the way a user would, by starting them, typing and clicking, and waitFor lets replies
 * from network threads reach the main looper before anything is asserted.
 */
package com.quadaren.changqingtianxia.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.activity.LoginActivity;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Base of the job tests: the server stand-in on a loopback port, and waits for the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	public static final String USER = "13800000000", PASSWORD = "123456";
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		RequestInformation.SERVER = server.getRoot();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round advances the main looper by 50 ms of simulated time, then sleeps 5 ms of real
		// time so network threads can post; 1000 rounds mean at least 5 s of real waiting before
		// the test fails.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			Thread.sleep(5);
		}
		fail("timed out");
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent);
		// setup() takes the activity through create, start, resume and visible.
		return ac.setup().get();
	}

	/** The activity that the given one started last, built and shown. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the intent, so the next call sees the one after it.
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !c.getName().equals(i.getComponent().getClassName()))
			fail("expected " + c.getSimpleName() + " but got " + i);
		return start(c, i);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick runs the listener at once on this thread; any request it starts still needs
		// waitFor.
		v.performClick();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen as the app does. */
	protected void login() throws Exception {
		final LoginActivity a = start(LoginActivity.class, new Intent());
		type(a, R.id.username, USER);
		type(a, R.id.password, PASSWORD);
		click(a, R.id.login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The login screen finishing is taken as the sign that the login succeeded.
				return a.isFinishing();
			}
		});
	}
}

/*
 * Exercises the settings tab and the logged-out my tab of FirstPageActivity. settings() runs one
 * chain on a single home page: feedback is first routed to login and then sent, the update check
 * is tried with the current and a newer server version, the Wi-Fi image switch is checked to
 * survive a new home page, and the about and developer pages are opened. refusals() checks that
 * actions needing a login or text do nothing. The helpers start the home page with openwifi set to
 * "1", switch to a tab once its fragment exists, and read a page's title.
 */
package com.quadaren.changqingtianxia.demo.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;
import com.quadaren.changqingtianxia.demo.activity.AboutSoftwareActivity;
import com.quadaren.changqingtianxia.demo.activity.DeveloperActivity;
import com.quadaren.changqingtianxia.demo.activity.FeedBackActivity;
import com.quadaren.changqingtianxia.demo.activity.FirstPageActivity;
import com.quadaren.changqingtianxia.demo.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class SettingfragmentTest extends StandInTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** J18: feedback after logging in, update check both ways, the Wi-Fi image switch, about and developer pages. */
	@Test
	public void settings() throws Exception {
		FirstPageActivity f = home();
		View set = tab(f, R.id.fir_img4, Settingfragment.class);
		set.findViewById(R.id.fb).performClick();
		// Logged out, the feedback row records feedback as beforeOperate and opens login instead.
		assertEquals("feedback", XtomSharedPreferencesUtil.get(app, "beforeOperate"));
		LoginActivity l = next(f, LoginActivity.class);
		type(l, R.id.username, USER);
		type(l, R.id.password, PASSWORD);
		click(l, R.id.login);
		waitFor(() -> l.isFinishing());
		// Once login has finished, the same row opens the feedback page.
		set.findViewById(R.id.fb).performClick();
		FeedBackActivity fb = next(f, FeedBackActivity.class);
		type(fb, R.id.feedback_edit, "希望多些素菜");
		click(fb, R.id.submit);
		waitFor(() -> fb.isFinishing());
		// Success shows the feedback_text toast, and the text is stored on the server as the first
		// advice entry.
		assertEquals(fb.getString(R.string.feedback_text), toast());
		assertEquals("希望多些素菜", server.data().getJSONArray("advice").getJSONObject(0).getString("content"));

		set.findViewById(R.id.rl_up).performClick();
		// The server's version matches the app's 1.0.0, so only a toast appears and the row shows
		// the current version.
		waitFor(() -> "当前已经是最新版本了哦！".equals(toast()));
		assertEquals("当前版本：1.0.0", ((TextView) set.findViewById(R.id.update)).getText().toString());
		// 1.0.10 must be taken as newer than 1.0.0, and the update url becomes the target of the
		// dialog's positive button.
		server.data().getJSONObject("sys").put("android_version", "1.0.10").put("android_update_url", "http://127.0.0.1/app.apk");
		set.findViewById(R.id.rl_up).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog up = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(up).getMessage().toString().contains("1.0.10"));
		// Confirming starts an activity whose data is the update url.
		up.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1/app.apk", shadowOf(f).getNextStartedActivity().getDataString());

		ImageButton wifi = set.findViewById(R.id.wifi_show);
		// One click moves the switch from the state home() set to the open image, and saves
		// openwifi as "2".
		wifi.performClick();
		assertEquals(R.drawable.open, shadowOf(wifi.getDrawable()).getCreatedFromResId());
		assertEquals("2", XtomSharedPreferencesUtil.get(app, "openwifi"));
		// A new home page reads the saved value, so its switch also shows the open image.
		FirstPageActivity again = start(FirstPageActivity.class, new Intent());
		ImageButton kept = tab(again, R.id.fir_img4, Settingfragment.class).findViewById(R.id.wifi_show);
		assertEquals(R.drawable.open, shadowOf(kept.getDrawable()).getCreatedFromResId());

		set.findViewById(R.id.about_dszj).performClick();
		// Each page is identified by its text_title matching a string resource.
		assertEquals(f.getString(R.string.about_software1), title(next(f, AboutSoftwareActivity.class)));
		set.findViewById(R.id.dev).performClick();
		assertEquals(f.getString(R.string.about_dev), title(next(f, DeveloperActivity.class)));
	}

	/** Logged out the "my" tab's bell opens nothing and no dot shows; empty feedback is refused. */
	@Test
	public void refusals() throws Exception {
		FirstPageActivity f = home();
		View my = tab(f, R.id.fir_img3, MyInfofragment.class);
		// With no user, my_unlogin shows, the bell button starts no activity and the notice dot
		// stays hidden.
		assertEquals(View.VISIBLE, my.findViewById(R.id.my_unlogin).getVisibility());
		my.findViewById(R.id.imgbtn_right).performClick();
		assertNull(shadowOf(f).getNextStartedActivity());
		assertEquals(View.GONE, my.findViewById(R.id.dot_notice).getVisibility());

		FeedBackActivity fb = start(FeedBackActivity.class, new Intent());
		// Text of only spaces counts as empty: the input_feedback toast shows, the page stays open
		// and no advice reaches the server.
		type(fb, R.id.feedback_edit, "  ");
		click(fb, R.id.submit);
		assertEquals(fb.getString(R.string.input_feedback), toast());
		assertFalse(fb.isFinishing());
		assertEquals(0, server.data().getJSONArray("advice").length());
	}

	private FirstPageActivity home() {
		// openwifi is set to "1" before each home page, so the Wi-Fi switch starts in the state
		// the settings test expects to change.
		XtomSharedPreferencesUtil.save(app, "openwifi", "1");
		return start(FirstPageActivity.class, new Intent());
	}

	private View tab(FirstPageActivity f, int button, Class<? extends Fragment> c) throws Exception {
		click(f, button);
		// Each tab's fragment is looked up by its class name as tag, once the click has added it.
		waitFor(() -> f.getSupportFragmentManager().findFragmentByTag(c.getName()) != null);
		return f.getSupportFragmentManager().findFragmentByTag(c.getName()).getView();
	}

	private String title(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.text_title)).getText().toString();
	}
}

/*
 * Each test drives the account screens through the helpers and then checks both sides: the app's
 * saved preferences through pref and the server's own records through user and tokens. Steps that
 * wait on a reply are followed by waitFor, while checks made before any request, such as the
 * empty-field toast, are asserted at once.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Jobs J6-J8 and J17: log in and out, automatic login and token refresh, register, reset and change the account. */
public class AccountsTest extends StandInTest {

	/**
	 * Reads the app's preferences; null when the key is missing or was cleared.
	 */
	private static String pref(String key) {
		return XtomSharedPreferencesUtil.get(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Returns the first record in the server's users array whose field equals value, or null when
	 * none matches; a record without the field matches only an empty value.
	 */
	private JSONObject user(String key, String value) throws Exception {
		for (int i = 0; i < server.data().getJSONArray("users").length(); i++)
			if (server.data().getJSONArray("users").getJSONObject(i).optString(key).equals(value))
				return server.data().getJSONArray("users").getJSONObject(i);
		return null;
	}

	/** True when the saved token is one the stand-in still accepts. */
	private boolean liveToken() {
		// The token must both be saved by the app and still be present in the server's tokens
		// object.
		return pref("token") != null && server.data().optJSONObject("tokens").has(pref("token"));
	}

	private void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	/** Presses the screen's send button and types the SMS code the stand-in made for the number. */
	private void smsCode(Activity a, String mobile, int codeId, int nextId) throws Exception {
		click(a, R.id.send);
		waitFor(() -> shown(a, R.id.sendcode_text));
		// The screen masks the middle four digits of the number: the first three, four stars, then
		// the last four, as in 138****0000 for USER.
		assertTrue(text(a, R.id.sendcode_text).endsWith(mobile.substring(0, 3) + "****" + mobile.substring(7)));
		// The code is read from the server, so it matches what was issued to this number.
		type(a, codeId, server.lastCode(mobile));
		click(a, nextId);
	}

	private <T extends Activity> T waitNext(Activity from, Class<T> c) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, c);
	}

	private FirstPageActivity myTab() throws Exception {
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "openwifi", "1"); // as the start screen saves
		FirstPageActivity f = start(FirstPageActivity.class, new Intent());
		click(f, R.id.fir_img3);
		// Waits until the tab's content exists, since the account views aren't there right after
		// the click.
		waitFor(() -> f.findViewById(R.id.my_login) != null);
		return f;
	}

	@Test
	public void logInFromMyTabThenAutomaticallyAtNextStart() throws Exception {
		FirstPageActivity f = myTab();
		assertTrue(shown(f, R.id.my_unlogin));
		click(f, R.id.login);
		LoginActivity l = next(f, LoginActivity.class);
		type(l, R.id.username, USER);
		type(l, R.id.password, PASSWORD);
		click(l, R.id.login);
		waitFor(l::isFinishing);
		// The login result is handed back to the first screen with receiveResult; the assertions
		// after it show the tab updates even on a cancelled result.
		shadowOf(f).receiveResult(l.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(shown(f, R.id.my_login));
		assertEquals("小明", text(f, R.id.username));
		waitFor(() -> shown(f, R.id.dot_notice));
		String first = pref("token");
		assertTrue(liveToken());

		// A new start screen logs in again with the saved account: the token changes, and the
		// server then holds two tokens, so the first is kept, not replaced.
		StartActivity s = start(StartActivity.class, new Intent());
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertNotEquals(first, pref("token"));
		assertTrue(liveToken());
		assertEquals(2, server.data().getJSONObject("tokens").length());
	}

	@Test
	public void endedTokenLogsInAgainAndResendsWithTheNewOne() throws Exception {
		login();
		// a refused re-login doesn't stop the tab from logging in again later
		server.endToken(pref("token"));
		// With a wrong password saved, the re-login after the ended token is refused, so the
		// notice dot must stay hidden.
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "password", "wrong");
		FirstPageActivity g = myTab();
		long t = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > t + 2000); // the refusal has come back
		assertFalse(shown(g, R.id.dot_notice));
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "password", PASSWORD);
		// Leaving the tab and coming back makes it log in again, now with the right password.
		click(g, R.id.fir_img1);
		click(g, R.id.fir_img3);
		waitFor(() -> shown(g, R.id.dot_notice));
		assertTrue(liveToken());

		// A request made with an ended token must still go through; the nickname reaching the
		// server shows the app logged in again and resent.
		server.endToken(pref("token"));
		ModifyUserNameActivity m = start(ModifyUserNameActivity.class, new Intent());
		type(m, R.id.username, "大明");
		click(m, R.id.ensure_modname);
		waitFor(m::isFinishing);
		assertEquals("大明", user("id", "1").getString("nickname"));
		assertTrue(liveToken());

		// Opening the tab with an ended token must recover in the same way.
		server.endToken(pref("token"));
		FirstPageActivity f = myTab();
		waitFor(() -> shown(f, R.id.dot_notice));
		assertTrue(liveToken());
	}

	@Test
	public void registerWithSmsCodeThenLoggedIn() throws Exception {
		LoginActivity l = start(LoginActivity.class, new Intent());
		click(l, R.id.button_title_right);
		RegisterActivity r = next(l, RegisterActivity.class);
		type(r, R.id.phone, "13700000000");
		smsCode(r, "13700000000", R.id.input_code, R.id.next);
		AccountSetActivity a = waitNext(r, AccountSetActivity.class);
		type(a, R.id.nickname, "小刚"); // in touch mode the field keeps its focus
		type(a, R.id.set_psw, "abc123");
		type(a, R.id.repeat_psw, "abc123");
		click(a, R.id.finish);
		waitFor(a::isFinishing);
		// The registration is checked on the server: nickname and password are stored under the
		// new number, which is also saved as the username.
		JSONObject u = user("username", "13700000000");
		assertEquals("小刚", u.getString("nickname"));
		assertEquals("abc123", u.getString("password"));
		assertEquals("13700000000", pref("username"));
		assertTrue(liveToken());
	}

	@Test
	public void resetForgottenPasswordThenLoggedInWithIt() throws Exception {
		LoginActivity l = start(LoginActivity.class, new Intent());
		click(l, R.id.forgetpsw);
		FindPsw1Activity p = next(l, FindPsw1Activity.class);
		type(p, R.id.mobile, USER);
		smsCode(p, USER, R.id.input_code, R.id.next);
		FindPsw2Activity p2 = waitNext(p, FindPsw2Activity.class);
		type(p2, R.id.new_password1, "999999");
		type(p2, R.id.new_password2, "999999");
		click(p2, R.id.finish);
		waitFor(p2::isFinishing);
		// Both the server record and the saved password hold the new value, and the token is live,
		// so the reset also logged the user in.
		assertEquals("999999", user("id", "1").getString("password"));
		assertEquals("999999", pref("password"));
		assertTrue(liveToken());
	}

	@Test
	public void changeNicknamePasswordNumberThenLogOut() throws Exception {
		login();
		UserAccountActivity u = start(UserAccountActivity.class, new Intent());
		assertTrue(text(u, R.id.bindtext).endsWith("138****0000"));
		click(u, R.id.modifyusername);
		ModifyUserNameActivity m = next(u, ModifyUserNameActivity.class);
		type(m, R.id.username, "大明");
		click(m, R.id.ensure_modname);
		waitFor(m::isFinishing);
		// The new nickname is saved locally once the change screen has finished.
		assertEquals("大明", pref("nickname"));

		click(u, R.id.rl_modify);
		ModifyPasswordActivity mp = next(u, ModifyPasswordActivity.class);
		type(mp, R.id.password, PASSWORD);
		type(mp, R.id.new_psw1, "112233");
		type(mp, R.id.new_psw2, "112233");
		click(mp, R.id.ensure);
		waitFor(mp::isFinishing);

		click(u, R.id.changephone);
		ChangeMobileActivity c = next(u, ChangeMobileActivity.class);
		// The change screen shows the current number, and its code is checked before a new number
		// can be entered.
		assertEquals(USER, text(c, R.id.phone));
		smsCode(c, USER, R.id.input_code, R.id.next);
		BindMobileActivity b = waitNext(c, BindMobileActivity.class);
		type(b, R.id.phone, "13600000000");
		smsCode(b, "13600000000", R.id.input_code, R.id.finish);
		waitFor(b::isFinishing);
		// All three changes reached the same server record.
		JSONObject me = user("id", "1");
		assertEquals("大明", me.getString("nickname"));
		assertEquals("112233", me.getString("password"));
		assertEquals("13600000000", me.getString("username"));
		assertEquals("13600000000", pref("username"));

		String token = pref("token");
		click(u, R.id.quit);
		// Confirms the quit dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(u::isFinishing);
		// Logging out clears the login flag and the saved token, and ends the token on the server.
		assertFalse(XtomSharedPreferencesUtil.getBoolean(u, "isLogin"));
		assertEquals(null, pref("token"));
		assertFalse(server.data().getJSONObject("tokens").has(token));
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		LoginActivity l = start(LoginActivity.class, new Intent());
		click(l, R.id.login);
		// No waitFor is needed, because the empty-field check shows its toast before any request.
		assertEquals(l.getString(R.string.nousername), toast());
		type(l, R.id.username, USER);
		type(l, R.id.password, "000000");
		click(l, R.id.login);
		// The server's refusal shows as a toast, and the screen stays open without logging in.
		waitToast("用户名或密码错误");
		assertFalse(l.isFinishing());
		assertFalse(XtomSharedPreferencesUtil.getBoolean(l, "isLogin"));
	}

	@Test
	public void numberAndCodeChecksRefuseWithTheServersMessage() throws Exception {
		RegisterActivity r = start(RegisterActivity.class, new Intent());
		type(r, R.id.phone, "13900000000");
		click(r, R.id.send);
		// A number that is already registered is refused with the server's message.
		waitToast("该手机号已被注册");
		type(r, R.id.phone, "13700000000");
		click(r, R.id.send);
		waitFor(() -> server.lastCode("13700000000") != null);
		type(r, R.id.input_code, "0000");
		click(r, R.id.next);
		waitToast("验证码错误");
		// A wrong code opens no next screen.
		assertEquals(null, shadowOf(r).peekNextStartedActivity());

		FindPsw1Activity p = start(FindPsw1Activity.class, new Intent());
		type(p, R.id.mobile, "13500000000");
		click(p, R.id.send);
		waitToast("该用户不存在");
		// An unknown number is refused, and no code is made for it.
		assertEquals(null, server.lastCode("13500000000"));
	}
}

/*
 * Follows one user's notices on the home screen. The server data gets a marked trade and an unread
 * notice, the home screen binds push and reports the push id to the user's record, and the my-info
 * tab shows both red dots. The test then opens the notice list and clears it through a confirm
 * dialog. It checks that the notice dot goes once the tab reloads. Finally it delivers a push
 * message and reads the notification this produces.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;
import com.quadaren.changqingtianxia.demo.fragment.MyInfofragment;
import com.quadaren.changqingtianxia.demo.push.PushUtils;

import org.json.JSONObject;
import xtom.frame.util.XtomSharedPreferencesUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeActivityTest extends StandInTest {

	/** J15: red dots from GET_NEW_MARK, the notice list, "clear all", push bind and a push message. */
	@Test
	public void noticesAndPush() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		XtomSharedPreferencesUtil.save(app, "openwifi", "1");
		login();
		// The marked trade and the unread notice both belong to client 1, the logged-in user, so
		// they light the pay and notice dots.
		server.data().getJSONArray("trades").put(new JSONObject().put("client_id", "1").put("mark", "1"));
		server.data().getJSONArray("notices").put(new JSONObject().put("id", "2").put("client_id", "1").put("content", "新品上架")
				.put("regdate", "2014-06-02 09:00:00").put("read", "0"));
		FirstPageActivity f = start(FirstPageActivity.class, new Intent());
		JSONObject me = server.data().getJSONArray("users").getJSONObject(0);
		// Binding counts as done once the user's deviceid on the server equals the id the push
		// utilities saved.
		waitFor(() -> PushUtils.hasBind(app) && PushUtils.getuid(app).equals(me.optString("deviceid")));
		click(f, R.id.fir_img3);
		// The fragment's view is read only after the fragment can be found by its class-name tag.
		waitFor(() -> f.getSupportFragmentManager().findFragmentByTag(MyInfofragment.class.getName()) != null);
		View my = f.getSupportFragmentManager().findFragmentByTag(MyInfofragment.class.getName()).getView();
		waitFor(() -> my.findViewById(R.id.dot_notice).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, my.findViewById(R.id.dot_pay).getVisibility());

		my.findViewById(R.id.imgbtn_right).performClick();
		NoticeActivity n = next(f, NoticeActivity.class);
		ListView list = n.findViewById(R.id.notice_listview);
		waitFor(() -> list.getAdapter() != null);
		// Row 1 is the welcome notice from the server data, drawn into row 0's view to check that
		// its content text is bound again.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list); // a reused row
		assertEquals("欢迎使用，新用户下单满50元运费减半。", ((TextView) row.findViewById(R.id.notice_content)).getText().toString());
		click(n, R.id.imgbtn_right);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(n.getString(R.string.confirm_clean_notice), ((TextView) ask.findViewById(R.id.dialog_title1)).getText().toString());
		// Confirming empties the server's notices, hides the list and shows the no-notice toast.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getVisibility() == View.GONE);
		assertEquals(n.getString(R.string.no_notice), toast());
		assertEquals(0, server.data().getJSONArray("notices").length());
		// The reset keeps the earlier dialog from being read as a new one; with the list empty, a
		// second tap must show none.
		ShadowAlertDialog.reset();
		click(n, R.id.imgbtn_right);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Leaving the tab and coming back reloads the marks, and with the notices cleared the
		// notice dot goes.
		click(f, R.id.fir_img1);
		click(f, R.id.fir_img3);
		waitFor(() -> my.findViewById(R.id.dot_notice).getVisibility() == View.GONE);

		// A push with keyType "2" makes one notification carrying the description. Its intent
		// reopens the home screen with msgshow set, and getmsgreadflag for "2" turns true.
		PushManager.pushMessage(app, "{\"title\":\"订单\",\"description\":\"您的订单已发货\",\"custom_content\":{\"keyType\":\"2\"}}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() == 1);
		Notification note = shadowOf(nm).getNotification(0);
		assertEquals("您的订单已发货", shadowOf(note).getContentText().toString());
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(FirstPageActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("msgshow", false));
		assertTrue(PushUtils.getmsgreadflag(app, "2"));
	}
}

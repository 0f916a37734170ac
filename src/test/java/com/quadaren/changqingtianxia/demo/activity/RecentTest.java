/*
 * Drives the app from the my tab through the recent-calls and recently-browsed lists, checking
 * them against the base test class's server, whose stored data the test also reads. The single
 * test first sees an empty call list, then opens two dishes and dials one merchant, and finally
 * reads both lists and opens a dish from the call list. The helpers dish and rows each wait for
 * loading to finish, so assertions run only on filled views.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;
import com.quadaren.changqingtianxia.demo.fragment.MyInfofragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class RecentTest extends StandInTest {

	/** J16: dishes this device looked at and whose merchant it called are listed, and a row opens the dish. */
	@Test
	public void recentCallsAndBrowsed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		XtomSharedPreferencesUtil.save(app, "openwifi", "1");
		// Gives the device a fixed id, since the lists are expected to hold what this device
		// browsed and called.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		FirstPageActivity f = start(FirstPageActivity.class, new Intent());
		click(f, R.id.fir_img3);
		// The my tab's fragment is added later under its class name as tag, so the test waits for
		// it before reading its view.
		waitFor(() -> f.getSupportFragmentManager().findFragmentByTag(MyInfofragment.class.getName()) != null);
		View my = f.getSupportFragmentManager().findFragmentByTag(MyInfofragment.class.getName()).getView();
		my.findViewById(R.id.rl_recentcall).performClick();
		RecentCallActivity none = next(f, RecentCallActivity.class);
		// With nothing called yet, the list's empty-state view must show.
		waitFor(() -> none.findViewById(R.id.no_call).getVisibility() == View.VISIBLE);

		// Dish 3 is only browsed, and dish 1 is browsed and then called, so the browse list should
		// hold two names and the call list one.
		dish("3");
		DishDetailActivity d = dish("1");
		click(d, R.id.call_merchant);
		// The call button must start a dial intent, and the call is also recorded on the server,
		// which the next line waits for.
		assertEquals(Intent.ACTION_DIAL, shadowOf(d).getNextStartedActivity().getAction());
		waitFor(() -> server.data().getJSONArray("calls").length() == 1);

		my.findViewById(R.id.rl_browse).performClick();
		RecentBrowseActivity b = next(f, RecentBrowseActivity.class);
		// Dish 1 was opened last and comes first, so the browse list is expected newest first.
		assertEquals("[宫保鸡丁, 水煮鱼]", rows(b, R.id.recentbrowse_listview));
		my.findViewById(R.id.rl_recentcall).performClick();
		RecentCallActivity c = next(f, RecentCallActivity.class);
		assertEquals("[宫保鸡丁]", rows(c, R.id.recentcall_listview));
		ListView l = c.findViewById(R.id.recentcall_listview);
		// A row view built by the adapter is clicked directly, and it must open that dish's detail
		// page, whose name loads afterwards.
		l.getAdapter().getView(0, null, l).performClick();
		DishDetailActivity opened = next(c, DishDetailActivity.class);
		waitFor(() -> "宫保鸡丁".equals(((TextView) opened.findViewById(R.id.dishname_text)).getText().toString()));
	}

	private DishDetailActivity dish(String id) throws Exception {
		DishDetailActivity d = start(DishDetailActivity.class, new Intent().putExtra("food_id", id));
		// A non-empty distri_addr text marks that the dish's details have loaded.
		waitFor(() -> ((TextView) d.findViewById(R.id.distri_addr)).length() > 0);
		return d;
	}

	private String rows(android.app.Activity a, int list) throws Exception {
		ListView l = a.findViewById(list);
		// The adapter is set only once the list has loaded; each row is then built through getView
		// with no recycled view, and its fav_name text is joined like a List's toString, so two
		// rows give "[a, b]".
		waitFor(() -> l.getAdapter() != null);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			s.append(i == 0 ? "" : ", ").append(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.fav_name)).getText());
		return "[" + s + "]";
	}
}

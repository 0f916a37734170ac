/*
 * Checks the launch flow: StartActivity logs in from saved preferences, shows the advert page and
 * then the home page. It goes straight home when the server's ad_img gives no usable advert, and
 * it stays on an error when the server is down. homeTab is the shared end check on
 * FirstPageActivity: it compares the recommend list's size with the server's sys_pagesize and
 * checks the first dish and the banner title against fixed names.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** J1: the start screen, auto login, the advert and the home tab. */
public class StartActivityTest extends StandInTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** The home tab's banner title and its dish list, once both have arrived. */
	private void homeTab(final FirstPageActivity f) throws Exception {
		final ListView l = (ListView) f.findViewById(R.id.recommend_listview);
		// The list adapter and the banner title come from separate loads, so the test waits for
		// both.
		waitFor(() -> l.getAdapter() != null && text(f, R.id.adv_name).length() > 0);
		// A full first page holds exactly sys_pagesize dishes, taken from the server's settings.
		assertEquals(server.data().getJSONObject("sys").getInt("sys_pagesize"), l.getAdapter().getCount());
		assertEquals("扬州炒饭", // most sold
				((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.fav_name)).getText());
		assertEquals("招牌红烧肉", text(f, R.id.adv_name));
	}

	@Test
	public void startLogsInShowsAdvertThenHomeTab() throws Exception {
		XtomSharedPreferencesUtil.save(app, "automaticlogin", "on"); // as LoginActivity saves a user
		XtomSharedPreferencesUtil.save(app, "username", USER);
		XtomSharedPreferencesUtil.save(app, "password", PASSWORD);
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class, new Intent());
		// Only create() runs here, so the start image's animation can be checked before the later
		// lifecycle steps let the flow move on.
		final StartActivity s = c.create().get();
		assertNotNull(s.findViewById(R.id.imgview).getAnimation());
		c.start().postCreate(null).resume().visible();
		// StartActivity finishes once it moves on, and by then the saved token must be one the
		// server issued.
		waitFor(() -> s.isFinishing());
		String token = XtomSharedPreferencesUtil.get(app, "token");
		assertTrue(server.data().getJSONObject("tokens").has(token));
		final AdvertisementActivity ad = next(s, AdvertisementActivity.class);
		assertEquals("跳过", text(ad, R.id.skip));
		// The advert page finishes by itself after its image has loaded, and the home page
		// follows.
		waitFor(() -> ((ImageView) ad.findViewById(R.id.adpage)).getDrawable() != null && ad.isFinishing());
		homeTab(next(ad, FirstPageActivity.class));
	}

	@Test
	public void startWithoutAdvertOrServer() throws Exception {
		// an empty advert list, none, and one whose keyid ends in 0 each open the home page
		Object[] ads = { new JSONArray(), null, new JSONArray().put(new JSONObject().put("id", "2").put("keyid", "10")) };
		for (Object ad : ads) {
			// org.json's put with a null value removes the key, so the second round runs with no
			// ad_img at all.
			server.data().getJSONObject("sys").put("ad_img", ad);
			// Each round starts a fresh StartActivity with the changed server settings.
			final StartActivity s = start(StartActivity.class, new Intent());
			waitFor(() -> s.isFinishing());
			homeTab(next(s, FirstPageActivity.class));
		}
		// With the server stopped, the start page must show failed_get_init and must not finish.
		server.stop();
		final StartActivity down = start(StartActivity.class, new Intent());
		waitFor(() -> text(down, R.id.errortxt).length() > 0);
		assertEquals(down.getString(R.string.failed_get_init), text(down, R.id.errortxt));
		assertFalse(down.isFinishing());
	}
}

/*
 * Drives the browsing screens end to end on Robolectric against the server data held by the base
 * class. Each test starts an activity, waits on a condition built from the helpers here, then
 * reads views and follows the activities they open. rows and texts flatten a list into one
 * bar-joined string of its texts. count tells a missing adapter from an empty one, popup finds the
 * newest popup's list, and banner finds a pager page by its position tag. Some tests change server
 * data, such as the page size, before starting a screen so that its requests see the change.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Browsing: home tab, categories, search, a dish's page with reviews, album, favourite and call, blog page. */
public class BrowseTest extends StandInTest {

	/**
	 * Runs before each test so every screen finds the preference already set; dishPageShowsAndActs
	 * clears it again to cover the unsaved case.
	 */
	@Before
	public void started() {
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "openwifi", "1"); // as the start screen saves
	}

	/** The texts of every row of a list, each text followed by "|". */
	static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		// Each row is built fresh with no recycled view, so its texts come from the adapter's data
		// alone; a null adapter gives an empty string instead of an exception.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			texts(l.getAdapter().getView(i, null, l), b);
		return b.toString();
	}

	static void texts(View v, StringBuilder b) {
		// Walks depth-first in child order. A TextView adds its text even when that text is empty,
		// which is why expected strings hold a double bar after a price. Views that are neither
		// text nor group add nothing.
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static int count(ListView l) {
		// Returns -1 while no adapter is set, so a wait for a row count cannot pass before the
		// list has been given its data.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/** The list of the popup menu shown last. */
	static ListView popup() {
		// Reads the popup shown most recently, so call it right after the click that opens the
		// popup.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.spinner_listView);
	}

	/** The banner page at position, once the pager has made it. */
	static View banner(Activity a, int position) {
		// Pages are matched by their pic_position tag, not by child index, because the pager holds
		// only the pages it has made. The tag must be an Integer for equals to match. Null means
		// the page is not made yet, which callers wait out.
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.id.pic_position)))
				return pager.getChildAt(i);
		return null;
	}

	private DishDetailActivity dish(String id) throws Exception {
		final DishDetailActivity d = start(DishDetailActivity.class, new Intent().putExtra("food_id", id));
		// Waits until reviews are listed or the no-review view shows, so callers get a page whose
		// review request has come back either way.
		waitFor(() -> count(list(d, R.id.judge_listview)) > 0 || shown(d, R.id.no_judge));
		return d;
	}

	@Test
	public void homeTabShowsBannerAndDishes() throws Exception {
		final FirstPageActivity a = start(FirstPageActivity.class, new Intent());
		final ListView l = list(a, R.id.recommend_listview);
		// Waits for five rows and the first banner page together, so both requests have finished
		// before anything is read.
		waitFor(() -> count(l) == 5 && banner(a, 0) != null);
		assertEquals("招牌红烧肉", text(a, R.id.adv_name));
		// Each row gives its name, its price and then an empty text, hence the double bar before
		// the next dish.
		assertTrue(rows(l), rows(l).startsWith("扬州炒饭|￥15.00||宫保鸡丁|"));
		// The second row (index 1) opens the dish with id "1" and banner page 0 opens dish "2";
		// the ids come from the server data, not from the positions.
		l.getAdapter().getView(1, null, l).performClick();
		DishDetailActivity d = next(a, DishDetailActivity.class);
		assertEquals("1", d.getIntent().getStringExtra("food_id"));
		banner(a, 0).performClick();
		assertEquals("2", next(a, DishDetailActivity.class).getIntent().getStringExtra("food_id"));
	}

	@Test
	public void blogItemOpensItsPage() throws Exception {
		final FirstPageActivity a = start(FirstPageActivity.class, new Intent());
		// Banner page 1 links to a blog entry instead of a dish.
		waitFor(() -> banner(a, 1) != null);
		banner(a, 1).performClick();
		BlogDetailActivity b = next(a, BlogDetailActivity.class);
		assertEquals("文章详情", text(b, R.id.text_title));
		// The web view is pointed at the server's blog action with the entry's id. The URL is then
		// fetched directly to check the page behind it holds the article heading.
		String url = shadowOf((WebView) b.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server.getRoot() + "profession_service.php?action=get_blog&id=1", url);
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes next() return the whole stream as one token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>美食日记：春天的菜</h3>"));
	}

	@Test
	public void categoriesFilterSortAndPage() throws Exception {
		final FirstPageActivity a = start(FirstPageActivity.class, new Intent());
		// fir_img2 switches to the categories tab. Its list view exists only once that tab is
		// shown, hence the null check inside the wait.
		click(a, R.id.fir_img2);
		waitFor(() -> a.findViewById(R.id.dishes_listview) != null && count(list(a, R.id.dishes_listview)) == 5);
		final ListView l = list(a, R.id.dishes_listview);
		// The first page holds 5 dishes and more stays visible. Tapping more adds the remaining 3
		// for 8 in all, after which more is GONE.
		assertTrue(shown(a, R.id.more_judge));
		click(a, R.id.more_judge);
		waitFor(() -> count(l) == 8);
		assertTrue(rows(l), rows(l).contains("凉拌鸡丝|￥18.00|已售完|"));
		assertEquals(View.GONE, a.findViewById(R.id.more_judge).getVisibility());
		click(a, R.id.allfood_layout);
		// The group popup lists all four groups in order: all, then three named groups.
		final ListView groups = popup();
		waitFor(() -> count(groups) == 4);
		assertEquals("全部美食|热菜|凉菜|主食|", rows(groups));
		// Row 2 is drawn into the view made for row 1, and clicking it must still pick group 2.
		groups.getAdapter().getView(2, groups.getAdapter().getView(1, null, groups), groups).performClick(); // a reused row
		// Group 2 narrows the list to its 2 dishes, and its name replaces the filter label.
		waitFor(() -> count(l) == 2);
		assertEquals("凉菜", text(a, R.id.allfood_text));
		assertTrue(rows(l).startsWith("拍黄瓜|"));
		click(a, R.id.hot_layout);
		ListView order = popup();
		// The order popup is clicked by position. Item 1 changes the label and the first row while
		// keeping a 5-row page; item 0 brings back the first ordering.
		order.performItemClick(null, 1, 1);
		waitFor(() -> rows(l).startsWith("猪肉水饺|"));
		assertEquals("最新", text(a, R.id.hot_text));
		assertEquals(5, count(l));
		order.performItemClick(null, 0, 0);
		waitFor(() -> rows(l).startsWith("扬州炒饭|"));
	}

	@Test
	public void searchListsMatchesPaged() throws Exception {
		// With a page size of 2, the three matches for the keyword span two pages: 2 rows, then 1
		// more.
		server.data().getJSONObject("sys").put("sys_pagesize", "2");
		final SearchActivity a = start(SearchActivity.class, new Intent());
		final ListView l = list(a, R.id.search_listview);
		type(a, R.id.search_edit, "鸡");
		waitFor(() -> count(l) == 2);
		assertTrue(shown(a, R.id.more_judge));
		type(a, R.id.search_edit, "火锅");
		// A keyword with no match shows a message naming it, empties the list and hides more.
		waitFor(() -> shown(a, R.id.no_result));
		assertEquals("没有找到“火锅”相关的美食", text(a, R.id.no_result));
		assertEquals("", rows(l)); // none of the last keyword's rows stay
		assertFalse(shown(a, R.id.more_judge));
		type(a, R.id.search_edit, "鸡");
		// The wait also needs the no-result message hidden, so the 2 rows are known to come from
		// the new search.
		waitFor(() -> count(l) == 2 && !shown(a, R.id.no_result));
		click(a, R.id.more_judge);
		waitFor(() -> count(l) == 3);
		// All three matches appear in server order; the sold-out dish has an extra status text in
		// its row.
		assertEquals("宫保鸡丁|￥28.00||鸡蛋面|￥12.00||凉拌鸡丝|￥18.00|已售完|", rows(l));
		assertEquals(View.GONE, a.findViewById(R.id.more_judge).getVisibility());
		type(a, R.id.search_edit, "  ");
		// The pause and the empty wait give any request from the blank keyword time to come back
		// before the count is read.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(3, count(l)); // the blank keyword sent nothing (it would have listed all 8)
		// Row 0 after the searches is the dish with id "1".
		l.getAdapter().getView(0, null, l).performClick();
		assertEquals("1", next(a, DishDetailActivity.class).getIntent().getStringExtra("food_id"));
	}

	@Test
	public void moreContinuesTheChosenQueryAndNewChoicesRestart() throws Exception {
		// With a page size of 2, paging must belong to the current query. More continues that
		// query, while any new group, order or keyword starts again from the first page.
		server.data().getJSONObject("sys").put("sys_pagesize", "2");
		final FirstPageActivity a = start(FirstPageActivity.class, new Intent());
		click(a, R.id.fir_img2);
		waitFor(() -> a.findViewById(R.id.dishes_listview) != null && count(list(a, R.id.dishes_listview)) == 2);
		final ListView l = list(a, R.id.dishes_listview);
		click(a, R.id.allfood_layout);
		final ListView groups = popup();
		waitFor(() -> count(groups) == 4);
		groups.getAdapter().getView(1, null, groups).performClick();
		// Group 1 has three dishes: 2 on the first page and the third after more.
		waitFor(() -> rows(l).startsWith("宫保鸡丁|￥28.00||红烧肉|") && count(l) == 2);
		click(a, R.id.more_judge);
		waitFor(() -> count(l) == 3);
		assertTrue(rows(l).endsWith("水煮鱼|￥48.00||"));
		assertEquals(View.GONE, a.findViewById(R.id.more_judge).getVisibility());
		click(a, R.id.hot_layout);
		popup().performItemClick(null, 1, 1);
		// Changing the order restarts at the first page, giving 2 rows with more shown, instead of
		// appending to the 3 already listed.
		waitFor(() -> count(l) == 2 && rows(l).startsWith("猪肉水饺|"));
		assertTrue(shown(a, R.id.more_judge));
		click(a, R.id.more_judge);
		// The second page for this order brings the total to 4.
		waitFor(() -> count(l) == 4);
		assertTrue(rows(l).contains("凉拌鸡丝|"));
		final SearchActivity s = start(SearchActivity.class, new Intent());
		final ListView sl = list(s, R.id.search_listview);
		type(s, R.id.search_edit, "鸡");
		waitFor(() -> count(sl) == 2);
		click(s, R.id.more_judge);
		waitFor(() -> count(sl) == 3);
		type(s, R.id.search_edit, "肉");
		// The new keyword replaces the old keyword's 3 paged rows with exactly its own 2 matches.
		waitFor(() -> rows(sl).equals("猪肉水饺|￥20.00||红烧肉|￥38.00||"));
		assertEquals(View.GONE, s.findViewById(R.id.more_judge).getVisibility());
	}

	@Test
	public void dishPageShowsAndActs() throws Exception {
		// Page size 1 makes the all-reviews screen show one of the two reviews until more is
		// tapped.
		server.data().getJSONObject("sys").put("sys_pagesize", "1");
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "openwifi", (String) null); // never saved yet
		login();
		final DishDetailActivity d = dish("1");
		// The address and the browsed list come from separate requests, and the browsed list
		// already includes the dish just opened.
		waitFor(() -> text(d, R.id.distri_addr).length() > 0 && rows(list(d, R.id.browsed_listview)).contains("宫保鸡丁"));
		assertEquals("宫保鸡丁", text(d, R.id.dishname_text));
		assertEquals("￥ 28.00", text(d, R.id.dish_price));
		assertEquals("2 评价", text(d, R.id.judge_count1));
		assertEquals("10:00-21:00", text(d, R.id.distri_time));
		assertTrue(rows(list(d, R.id.judge_listview)).contains("有点辣。"));
		ListView jl = list(d, R.id.judge_listview);
		// The second review's first picture opens the large-image screen with that review's image
		// list.
		jl.getAdapter().getView(1, null, jl).findViewById(R.id.judge_img1).performClick();
		ShowLargeImgActivity big = next(d, ShowLargeImgActivity.class);
		assertTrue(big.getIntent().getStringArrayListExtra("imgs").get(0).endsWith("/img/j1b.png"));
		click(d, R.id.check_alljudge);
		// The all-reviews screen repeats the dish page's count of 2 and pages the reviews one at a
		// time.
		final AllJudgeActivity j = next(d, AllJudgeActivity.class);
		final ListView all = list(j, R.id.alljudge_listview);
		waitFor(() -> count(all) == 1);
		assertEquals("2 评价", text(j, R.id.judge_count1));
		click(j, R.id.more_judge);
		waitFor(() -> count(all) == 2);
		assertEquals(View.GONE, j.findViewById(R.id.more_judge).getVisibility());
		// Tapping the large image opens the album, whose total counts both pictures of the dish.
		click(d, R.id.dish_lagimg);
		final AlbumActivity al = next(d, AlbumActivity.class);
		waitFor(() -> text(al, R.id.total_num).equals("2"));
		// The right title button toggles the favourite: the first tap adds one record to the
		// server's favs and the second removes it.
		click(d, R.id.imgbtn_right);
		waitFor(() -> "收藏成功".equals(toast()));
		assertEquals(1, server.data().getJSONArray("favs").length());
		click(d, R.id.imgbtn_right);
		waitFor(() -> "已取消收藏".equals(toast()));
		assertEquals(0, server.data().getJSONArray("favs").length());
		// Calling dials the merchant through a tel: intent and also records the call on the server
		// with the logged-in client's id.
		click(d, R.id.call_merchant);
		assertEquals("tel:043188886666", shadowOf(d).getNextStartedActivity().getDataString());
		final JSONArray calls = server.data().getJSONArray("calls");
		waitFor(() -> calls.length() == 1);
		assertEquals("1", calls.getJSONObject(0).getString("client_id"));
	}

	@Test
	public void emptyListsAndUnknownDish() throws Exception {
		// An id the server does not know brings a toast and the empty browse and review views, and
		// hides the link to all reviews.
		DishDetailActivity d = dish("99");
		waitFor(() -> shown(d, R.id.no_browse) && "该美食不存在".equals(toast()));
		assertTrue(shown(d, R.id.no_judge));
		assertEquals(View.GONE, d.findViewById(R.id.rl_alljudge).getVisibility());
		// Dish 2 has no reviews, so the all-reviews screen shows its empty view.
		final AllJudgeActivity j = start(AllJudgeActivity.class, new Intent().putExtra("food_id", "2"));
		waitFor(() -> shown(j, R.id.no_judge));
		// With the dishes emptied, the categories tab shows a toast, an invisible list and no more
		// view.
		server.data().put("dishes", new JSONArray());
		final FirstPageActivity a = start(FirstPageActivity.class, new Intent());
		click(a, R.id.fir_img2);
		waitFor(() -> "暂无菜品".equals(toast()));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.dishes_listview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.more_judge).getVisibility());
	}

	@Test
	public void loggedOutFavouriteAsksForLoginAndCallIsAnonymous() throws Exception {
		final DishDetailActivity d = dish("3");
		// When logged out, the favourite tap opens login and stores which action and dish to
		// resume in preferences, without sending a favourite.
		click(d, R.id.imgbtn_right);
		next(d, LoginActivity.class);
		assertEquals("favorite", XtomSharedPreferencesUtil.get(d, "beforeOperate"));
		assertEquals("3", XtomSharedPreferencesUtil.get(d, "food_id"));
		assertEquals(0, server.data().getJSONArray("favs").length());
		// Waiting for the address ensures the dish details have loaded before calling. The call is
		// then recorded with client id "0".
		waitFor(() -> text(d, R.id.distri_addr).length() > 0);
		click(d, R.id.call_merchant);
		final JSONArray calls = server.data().getJSONArray("calls");
		waitFor(() -> calls.length() == 1);
		assertEquals("0", calls.getJSONObject(0).getString("client_id"));
	}
}

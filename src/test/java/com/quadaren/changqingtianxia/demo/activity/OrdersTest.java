/*
 * Runs the buying flows against the server data. Dish pages and the commit screen create trades,
 * which the cart, unpaid and paid lists then show, edit, pay, delete and review. Every test logs
 * in first. The trades array is read and changed directly, so a JSONObject held by a test sees the
 * app's later updates to it. Payment outcomes come from AliPay.setPaidForTest, reset after each
 * test. The helpers draw list rows with reused views, as a scrolling list does, and commit pushes
 * one dish through the commit screen.
 */
package com.quadaren.changqingtianxia.demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.StandInTest;
import com.quadaren.changqingtianxia.demo.adapter.NopayList2Adapter;
import com.quadaren.changqingtianxia.demo.adapter.PayList2Adapter;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

/** Jobs J9-J14: buying, the cart, unpaid and paid orders, reviews. */
public class OrdersTest extends StandInTest {
	@Before
	public void in() throws Exception {
		XtomSharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "openwifi", "1");
		login();
	}

	@After
	public void unpaid() {
		// Payment is unpaid by default, so a test that turns it on must not carry over into the
		// next.
		AliPay.setPaidForTest(false);
	}

	private JSONArray trades() throws Exception {
		return server.data().getJSONArray("trades");
	}

	private JSONObject last(String name) throws Exception {
		JSONArray a = server.data().getJSONArray(name);
		// Returns the newest record of a server array, and throws on an empty array.
		return a.getJSONObject(a.length() - 1);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(ListView l, int i) {
		return l.getAdapter().getView(i, null, l);
	}

	/** Row i drawn into row j's view, as a scrolled list reuses it. */
	private static View row(ListView l, int i, int j) {
		// The first row is built fresh, then passed in as convertView for row i.
		return l.getAdapter().getView(i, row(l, j), l);
	}

	private void waitRows(final ListView l, final int n) throws Exception {
		// The isEmpty check keeps out an adapter that reports a placeholder row; the cart shows
		// one such row when it is empty.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n && !l.getAdapter().isEmpty());
	}

	private static void ok() {
		// Presses the positive button of the newest dialog, so a dialog must have been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private DishDetailActivity dish(String id) throws Exception {
		final DishDetailActivity d = start(DishDetailActivity.class, new Intent().putExtra("food_id", id));
		// Waits for the dish name so the order and cart buttons act on loaded details.
		waitFor(() -> text(d, R.id.dishname_text).length() > 0);
		return d;
	}

	/** Orders (type "1", at a typed address) or carts ("2") one of the dish through its commit screen; answers the screen it opens. */
	private Intent commit(String type, String id) throws Exception {
		JSONObject f = null;
		// Scans the dishes array for the id. An id not in the array runs past the end, and
		// getJSONObject throws.
		for (int i = 0; f == null || !f.getString("id").equals(id); i++)
			f = server.data().getJSONArray("dishes").getJSONObject(i);
		final CommitOrderActivity c = start(CommitOrderActivity.class, new Intent().putExtra("food_id", id).putExtra("type", type)
				.putExtra("food_name", f.getString("food_name")).putExtra("food_price", f.getString("food_price")));
		type(c, R.id.send_addr, "人民大街1号");
		while (shadowOf(c).getNextStartedActivity() != null);
		click(c, R.id.suborder_btn);
		// In cart mode the screen finishes and may start nothing, in which case null is returned.
		waitFor(() -> c.isFinishing() || shadowOf(c).peekNextStartedActivity() != null);
		return shadowOf(c).getNextStartedActivity();
	}

	@Test
	public void buyNow() throws Exception {
		DishDetailActivity d = dish("1");
		click(d, R.id.order_btn);
		final CommitOrderActivity c = next(d, CommitOrderActivity.class);
		// add_order raises the count from 1 to 2, so the total is 2 × 28.00 = 56.00.
		click(c, R.id.add_order);
		assertEquals("￥56.00", text(c, R.id.total_price));
		type(c, R.id.send_addr, "人民大街1号");
		click(c, R.id.suborder_btn);
		waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
		// The saved trade holds dish 1, count 2, the typed address, status "0" and total_fee
		// 56.00. The ￥3 fee shown next is not part of that total.
		JSONObject t = last("trades");
		assertEquals("1 2 人民大街1号 0 56.00", t.get("food_id") + " " + t.get("food_count") + " " + t.get("order_address") + " "
				+ t.get("status") + " " + t.get("total_fee"));
		ConfirmOrderActivity o = next(c, ConfirmOrderActivity.class);
		assertEquals("宫保鸡丁 2 ￥3 ￥56.00", text(o, R.id.order_dishname) + " " + text(o, R.id.order_count) + " "
				+ text(o, R.id.yf_price) + " " + text(o, R.id.order_price));
		click(o, R.id.cnforder_btn);
		// The first payment comes back cancelled and the confirm screen stays open; with payment
		// enabled, the second tap succeeds.
		waitFor(() -> "用户取消支付".equals(toast()));
		assertFalse(o.isFinishing());
		AliPay.setPaidForTest(true);
		click(o, R.id.cnforder_btn);
		waitFor(() -> "恭喜\n支付成功".equals(toast()));
	}

	@Test
	public void addToCart() throws Exception {
		DishDetailActivity d = dish("2");
		click(d, R.id.add_shopcart);
		final CommitOrderActivity c = next(d, CommitOrderActivity.class);
		// In cart mode the address row is GONE. Submitting finishes the screen and saves count 2
		// with status "0".
		assertEquals(View.GONE, c.findViewById(R.id.rl_address).getVisibility());
		click(c, R.id.add_order);
		click(c, R.id.suborder_btn);
		waitFor(c::isFinishing);
		assertEquals("加入购物车成功", toast());
		JSONObject t = last("trades");
		assertEquals("2 2 0", t.get("food_id") + " " + t.get("food_count") + " " + t.get("status"));
	}

	@Test
	public void cart() throws Exception {
		// Three cart items are added, for dishes 1, 4 and 7.
		commit("2", "1");
		commit("2", "4");
		commit("2", "7");
		ShopcartActivity s;
		synchronized (server) { // select all ticked and unticked before the list arrives
			s = start(ShopcartActivity.class, new Intent());
			((CheckBox) s.findViewById(R.id.checkbox)).setChecked(true);
			((CheckBox) s.findViewById(R.id.checkbox)).setChecked(false);
		}
		final ListView l = (ListView) s.findViewById(R.id.listview);
		// The list must still arrive with all 3 rows after the early toggles.
		waitRows(l, 3);
		assertEquals("拍黄瓜 1", text(row(l, 1), R.id.name) + " " + text(row(l, 1), R.id.number));
		// Row 2's add raises its count to 2 and its line price to 56.0, which is 28 each.
		row(l, 2).findViewById(R.id.add).performClick();
		waitFor(() -> text(row(l, 2), R.id.number).equals("2"));
		assertEquals("56.0", text(row(l, 2), R.id.single_price));
		// Reducing a count of 1 is refused with a toast.
		row(l, 1).findViewById(R.id.reduce).performClick();
		assertEquals("数量不能小于1哦", toast());
		// A long press opens a menu whose first item deletes row 0, leaving 2 rows.
		row(l, 0).findViewById(R.id.allitem).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitRows(l, 2);
		// Buying with nothing ticked is refused.
		click(s, R.id.buy);
		assertEquals("请选择要购买的订单", toast());
		View r0 = row(l, 0);
		((CheckBox) r0.findViewById(R.id.checkbox)).setChecked(true);
		l.getAdapter().getView(1, r0, l); // row 0's view reused for unchecked row 1 leaves row 0 checked
		assertTrue(((CheckBox) row(l, 0).findViewById(R.id.checkbox)).isChecked());
		((CheckBox) row(l, 1).findViewById(R.id.checkbox)).setChecked(true);
		click(s, R.id.buy);
		final CartConfirmOrderActivity cc = next(s, CartConfirmOrderActivity.class);
		waitFor(() -> text(cc, R.id.yf_price).equals("￥3"));
		assertEquals("￥64.0", text(cc, R.id.total_price));
		type(cc, R.id.tvaddress, "人民大街1号");
		click(cc, R.id.cnforder_btn);
		ConfirmOrderActivity o = next(cc, ConfirmOrderActivity.class);
		assertEquals("￥3 ￥64.0", text(o, R.id.yf_price) + " " + text(o, R.id.order_price));
		// The right title button empties the cart. The server then holds no trades, and the list
		// shows only its empty-message row.
		click(s, R.id.button_title_right);
		waitFor(() -> l.getAdapter().isEmpty());
		assertEquals("您的购物车是空的", text(row(l, 0), R.id.textview));
		assertEquals(0, trades().length());
	}

	@Test
	public void unpaidOrders() throws Exception {
		commit("1", "1");
		commit("1", "4");
		// t is the first order, dish 1, held live from the server array.
		JSONObject t = trades().getJSONObject(0);
		NoPaymentActivity n = start(NoPaymentActivity.class, new Intent());
		final ListView l = (ListView) n.findViewById(R.id.nopaytrade_listview);
		waitRows(l, 2);
		// Row 1 is the first order, so the newest order is listed first; it is drawn into row 0's
		// view.
		assertEquals("宫保鸡丁 ￥28.00 1", text(row(l, 1, 0), R.id.food_name) + " " + text(row(l, 1, 0), R.id.total_price) + " "
				+ text(row(l, 1, 0), R.id.quantity));
		row(l, 1, 0).performClick();
		final OrderDetailActivity od = next(n, OrderDetailActivity.class);
		waitFor(() -> text(od, R.id.order_status).equals("待付款"));
		assertEquals("人民大街1号 " + t.get("out_trade_no"), text(od, R.id.send_addr) + " " + text(od, R.id.order_numb));
		// The right title button swaps in the edit adapter, whose rows carry a delete button.
		click(n, R.id.button_title_right);
		waitFor(() -> l.getAdapter() instanceof NopayList2Adapter);
		// Deleting row 0 through row 1's recycled view removes the second order and leaves t alone
		// on the server.
		row(l, 0, 1).findViewById(R.id.del_trade).performClick();
		ok();
		waitRows(l, 1);
		assertEquals(1, trades().length());
		assertEquals(t, trades().get(0));
		row(l, 0).findViewById(R.id.goto_payment).performClick();
		final ModifyOrderActivity m = next(n, ModifyOrderActivity.class);
		// One add makes the count 2, and the new address is written into t itself.
		click(m, R.id.add_order);
		type(m, R.id.send_addr, "人民大街2号");
		click(m, R.id.suborder_btn);
		waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		assertEquals("2 人民大街2号", t.get("food_count") + " " + t.get("order_address"));
		PayMoneyActivity p = next(m, PayMoneyActivity.class);
		click(p, R.id.cnforder_btn);
		final ConfirmPayActivity c1 = next(p, ConfirmPayActivity.class);
		assertEquals("订单：" + t.get("out_trade_no"), text(c1, R.id.trade_id));
		// While unpaid, the confirm screen closes and t keeps status "0". Once paid, it opens the
		// paid-orders screen.
		click(c1, R.id.paymentbtn);
		waitFor(c1::isFinishing);
		assertEquals("0", t.get("status"));
		AliPay.setPaidForTest(true);
		click(p, R.id.cnforder_btn);
		final ConfirmPayActivity c2 = next(p, ConfirmPayActivity.class);
		click(c2, R.id.paymentbtn);
		waitFor(() -> shadowOf(c2).peekNextStartedActivity() != null);
		next(c2, PaymentActivity.class);
	}

	@Test
	public void paidOrders() throws Exception {
		commit("1", "1");
		commit("1", "4");
		JSONObject t = trades().getJSONObject(0);
		server.pay(t.getString("out_trade_no"));
		server.pay(trades().getJSONObject(1).getString("out_trade_no"));
		// The second order is given status "4", which shows the finished label instead of the
		// receipt button.
		trades().getJSONObject(1).put("status", "4");
		PaymentActivity p = start(PaymentActivity.class, new Intent());
		final ListView l = (ListView) p.findViewById(R.id.paytrade_listview);
		waitRows(l, 2);
		final String receipt = p.getString(R.string.receipt), evaluate = p.getString(R.string.evaluate);
		assertEquals("拍黄瓜 " + p.getString(R.string.trade_suc) + " 宫保鸡丁 " + receipt, text(row(l, 0), R.id.food_name) + " "
				+ text(row(l, 0), R.id.paybtn) + " " + text(row(l, 1, 0), R.id.food_name) + " " + text(row(l, 1, 0), R.id.paybtn));
		row(l, 1).performClick();
		final OrderDetailActivity od = next(p, OrderDetailActivity.class);
		waitFor(() -> text(od, R.id.order_status).equals("待收货"));
		// Confirming receipt on t sets its status to "3", and the button turns into the evaluate
		// label.
		row(l, 1).findViewById(R.id.paybtn).performClick();
		ok();
		waitFor(() -> text(row(l, 1), R.id.paybtn).equals(evaluate));
		assertEquals("3", t.get("status"));
		click(p, R.id.button_title_right);
		waitFor(() -> l.getAdapter() instanceof PayList2Adapter);
		// t, now at status "3", cannot be deleted, while the status "4" order can be deleted
		// through a recycled view.
		row(l, 1).findViewById(R.id.del_trade).performClick();
		assertEquals(p.getString(R.string.delete_fai), toast());
		row(l, 0, 1).findViewById(R.id.del_trade).performClick();
		ok();
		waitRows(l, 1);
		assertEquals(1, trades().length());
		assertEquals(t, trades().get(0));
	}

	@Test
	public void review() throws Exception {
		commit("1", "1");
		final JSONObject t = last("trades");
		server.pay(t.getString("out_trade_no"));
		// Status "3" makes row 0's button open the review screen.
		t.put("status", "3");
		PaymentActivity p = start(PaymentActivity.class, new Intent());
		ListView l = (ListView) p.findViewById(R.id.paytrade_listview);
		waitRows(l, 1);
		row(l, 0).findViewById(R.id.paybtn).performClick();
		// Built through a controller so the same screen can be recreated midway.
		ActivityController<JudgeTradeActivity> jc = Robolectric.buildActivity(JudgeTradeActivity.class,
				shadowOf(p).getNextStartedActivity()).setup();
		JudgeTradeActivity j = jc.get();
		((RatingBar) j.findViewById(R.id.ratingbar)).setRating(4);
		type(j, R.id.judge_content, "很好吃");
		// An 80×60 JPEG in the cache directory serves as the picked photo.
		final File f = new File(j.getCacheDir(), "pick.jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Every column maps to index 0 and every string is the file's path, so any column read
		// yields the photo; close does nothing.
		BaseCursor picked = new BaseCursor() {
			public int getColumnIndex(String c) {
				return 0;
			}

			public boolean moveToFirst() {
				return true;
			}

			public String getString(int i) {
				return f.getPath();
			}

			public void close() {
			}
		};
		// Four picks: the first adds nothing and each of the other three adds one picture, giving
		// 3.
		for (int i = 0; i < 4; i++) {
			if (i == 1) // the first pick's provider gave no cursor
				shadowOf(j.getContentResolver()).setCursor(picked);
			if (i == 2) // the screen is made again after a picture was added, as for the camera
				j = jc.recreate().get();
			click(j, R.id.upload_btn);
			// Each pick is the upload button, then the popup's second button, then a result
			// carrying a content URI.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popbt2).performClick();
			IntentForResult r = shadowOf(j).getNextStartedActivityForResult();
			shadowOf(j).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
			waitFor(() -> true);
		}
		// With slots 1 to 3 filled the limit is reached, so a further upload is refused.
		assertEquals(View.VISIBLE, j.findViewById(R.id.img1).getVisibility());
		assertEquals(View.VISIBLE, j.findViewById(R.id.img3).getVisibility());
		click(j, R.id.upload_btn);
		assertEquals(j.getString(R.string.outofmax), toast());
		// Submitting asks for confirmation first.
		click(j, R.id.commit_judgetrade);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ok();
		waitFor(j::isFinishing);
		JSONObject r = last("judges");
		// The saved review has rating 4, the text and 3 images, and the trade's status becomes
		// "4".
		assertEquals("4 很好吃 3 4", r.get("judge_type") + " " + r.get("judge_con") + " " + r.getJSONArray("img_array").length() + " "
				+ t.get("status"));
		// Image URLs come back with an img: prefix, mapped here onto the server's img/ path.
		String url = r.getJSONArray("img_array").getJSONObject(2).getString("imgurl").replace("img:", server.getRoot() + "img/");
		byte[] got = new URL(url).openStream().readAllBytes();
		boolean sent = false;
		// The served bytes must equal one of the files in the app's temp directory.
		for (File u : new File(XtomFileUtil.getTempFileDir(j)).listFiles())
			sent |= Arrays.equals(got, Files.readAllBytes(u.toPath()));
		assertTrue(sent); // the photo's URL serves the bytes that were uploaded
		// The new review then appears first among the dish page's reviews.
		DishDetailActivity d = dish("1");
		ListView jl = (ListView) d.findViewById(R.id.judge_listview);
		waitFor(() -> jl.getAdapter() != null && !jl.getAdapter().isEmpty());
		assertEquals("很好吃", text(row(jl, 0), R.id.judge_content));
	}

	/** The no-address and review checks, each refusing before anything is sent. */
	@Test
	public void screenChecks() throws Exception {
		CommitOrderActivity c = start(CommitOrderActivity.class, new Intent().putExtra("food_id", "1").putExtra("type", "1")
				.putExtra("food_name", "宫保鸡丁").putExtra("food_price", "28.00"));
		// A blank address is refused before anything is sent.
		type(c, R.id.send_addr, " ");
		click(c, R.id.suborder_btn);
		assertEquals(c.getString(R.string.no_addr), toast());
		JudgeTradeActivity j = start(JudgeTradeActivity.class, new Intent().putExtra("trade_id", "1").putExtra("food_id", "1"));
		((RatingBar) j.findViewById(R.id.ratingbar)).setRating(5);
		type(j, R.id.judge_content, " ");
		click(j, R.id.commit_judgetrade);
		assertEquals(j.getString(R.string.no_judgecontent), toast());
		((RatingBar) j.findViewById(R.id.ratingbar)).setRating(0);
		type(j, R.id.judge_content, "好");
		click(j, R.id.commit_judgetrade);
		assertEquals(j.getString(R.string.no_judgetype), toast());
		// Once queued work has run, no trade exists, no screen was opened, and the review screen
		// stays open.
		waitFor(() -> true);
		assertEquals(0, trades().length());
		assertFalse(shadowOf(c).peekNextStartedActivity() != null || j.isFinishing());
	}

	/** Without fee rules (406) a bought dish is still saved, at no fee; while the cart's fee is unknown its total is the goods. */
	@Test
	public void noFeeRules() throws Exception {
		server.data().put("fees", new JSONArray());
		// With no fee rules, the single 28.00 dish is saved with total_fee 28.00, and the confirm
		// screen shows a fee of 0.0.
		Intent i = commit("1", "1");
		assertEquals("28.00", last("trades").get("total_fee"));
		assertEquals("￥0.0", text(start(ConfirmOrderActivity.class, i), R.id.yf_price));
		synchronized (server) { // the stand-in answers the fee request only after buy is tapped
			// The total sent on buy is the goods alone, 28.0, because the fee has not come back
			// yet.
			CartConfirmOrderActivity cc = start(CartConfirmOrderActivity.class, carts());
			type(cc, R.id.tvaddress, "人民大街1号");
			click(cc, R.id.cnforder_btn);
			assertEquals("28.0", shadowOf(cc).getNextStartedActivity().getStringExtra("total_fee"));
		}
	}

	/**
	 * Wraps the newest trade as the cart list that the cart confirm screen reads.
	 */
	private Intent carts() throws Exception {
		return new Intent().putExtra("carts", new ArrayList<Trade1>(Arrays.asList(new Trade1(last("trades")))));
	}

	/** Where the decimal mark is a comma, the order screens still read and send their prices. */
	@Test
	public void commaLocale() throws Exception {
		Locale l = Locale.getDefault();
		// German formatting writes decimals with a comma, so prices parsed or formatted with the
		// default locale would change.
		Locale.setDefault(Locale.GERMANY);
		try {
			// The order fee is still sent as 28.00, with a dot.
			assertEquals("28.00", commit("1", "1").getStringExtra("dingdan_fee"));
			CartConfirmOrderActivity cc = start(CartConfirmOrderActivity.class, carts());
			waitFor(() -> text(cc, R.id.yf_price).equals("￥6"));
			// 28.00 × 2 = 56.00, shown with a dot.
			PayMoneyActivity p = start(PayMoneyActivity.class, new Intent().putExtra("food_price", "28.00").putExtra("count", "2"));
			assertEquals("￥56.00", text(p, R.id.total_price));
		} finally {
			// Restores the locale for later tests.
			Locale.setDefault(l);
		}
	}

	/** The unpaid list loaded past its first page lists each order once in edit mode. */
	@Test
	public void unpaidEditAfterMore() throws Exception {
		// Six orders are placed; the fifth is dish 8 in place of dish 5.
		for (int i = 1; i <= 6; i++)
			commit("1", String.valueOf(i == 5 ? 8 : i));
		NoPaymentActivity n = start(NoPaymentActivity.class, new Intent());
		final ListView l = (ListView) n.findViewById(R.id.nopaytrade_listview);
		// The first page holds 5 orders, and more adds the sixth.
		waitRows(l, 5);
		click(n, R.id.more_judge);
		waitRows(l, 6);
		click(n, R.id.button_title_right);
		waitFor(() -> l.getAdapter() instanceof NopayList2Adapter);
		// Edit mode starts again from the first page: 5 rows, with more still visible.
		assertEquals(5, l.getAdapter().getCount());
		assertEquals(View.VISIBLE, n.findViewById(R.id.more_judge).getVisibility());
	}
}

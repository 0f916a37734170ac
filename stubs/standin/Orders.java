// Stand-in server area: cart, orders, fees, Alipay/UnionPay order data, reviews and review photos.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * One "trades" row per dish and order: status 0 rows are the cart and the unpaid orders (one list,
 * as both screens ask alike), 1 paid, 2 sent, 3 received (to review), 4 done. Only Alipay's notice
 * ({@link StandInServer#pay}) or TRADE_UP makes a row paid.
 */
class Orders extends StandInServer.Area {

	Object on(String action, Call c) throws Exception {
		String kt = c.p("keytype");
		if (action.equals("unionpay_path")) {
			String no = no();
			// Here merchantId is a fixed value and sign is the hex of a Java String.hashCode, not
			// a UnionPay signature made with a merchant certificate.
			return one(new JSONObject().put("merchantId", "898000000000001").put("merchantOrderId", no).put("merchantOrderTime", no.substring(0, 14))
					.put("sign", Integer.toHexString((no + c.p("amt") + c.p("client_id")).hashCode())));
		} else if (!action.matches("cart_add|cart_save_operate|get_trade_list|get_order_fee|save_trade|trade_sign|get_trade_no"
				+ "|get_trade_detail|trade_confirm|remove_trade|save_judge|upload_file|trade_up")) {
			return NONE;
		}
		JSONObject u = user(c), t;
		String me = u.getString("id");
		if (action.equals("cart_add")) {
			JSONObject d = dish(c.p("keyid"));
			int n = Integer.parseInt(c.p("buycount"));
			t = null;
			for (JSONObject x : mine(me, "0"))
				if (x.optString("food_id").equals(d.get("id")) && x.optString("order_address").isEmpty())
					t = x;
			if (t == null)
				add(me, d, n, "");
			else
				price(t, n + t.getInt("food_count"), 0);
		} else if (action.equals("cart_save_operate")) {
			if ("2".equals(kt)) {
				for (JSONObject x : mine(me, "0"))
					remove("trades", x);
			} else {
				t = trade(c.p("id"), me, "0");
				if ("1".equals(kt))
					remove("trades", t);
				else
					price(t, Integer.parseInt(c.p("buycount")), t.getDouble("order_fee"));
			}
		} else if (action.equals("get_trade_list")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : newestFirst(rows("trades", "client_id", me)))
				if (x.optString("status").equals("0") == "1".equals(kt))
					l.add(x);
			if ("2".equals(kt))
				for (JSONObject x : l)
					x.put("mark", "0");
			return page(l, c, "1".equals(kt) ? "您的购物车是空的" : "暂无订单");
		} else if (action.equals("get_order_fee")) {
			if (tiers().isEmpty())
				throw new Fail(406, "暂无运费规则");
			return new JSONArray(tiers());
		} else if (action.equals("save_trade")) {
			JSONObject d = dish(c.p("food_id"));
			int n = Integer.parseInt(c.p("food_count"));
			t = "0".equals(c.p("trade_id")) ? add(me, d, n, c.p("order_address")) : trade(c.p("trade_id"), me, "0");
			price(t.put("order_address", c.p("order_address")), n, fee(n * t.getDouble("food_price")));
			return one(new JSONObject().put("trade_id", t.get("id")).put("out_trade_no", t.get("out_trade_no")));
		} else if (action.equals("trade_sign")) {
			List<JSONObject> ts = new ArrayList<JSONObject>();
			String no = no();
			if ("2".equals(kt)) {
				for (String id : c.p("keyid").split(","))
					ts.add(trade(id, me, "0").put("out_trade_no", no));
			} else {
				t = null;
				for (JSONObject x : mine(me, "0"))
					if (x.optString("food_id").equals(c.p("keyid")))
						t = x;
				ts.add(t != null ? t : add(me, dish(c.p("keyid")), 1, ""));
			}
			double goods = 0;
			for (JSONObject x : ts) {
				int n = "2".equals(kt) ? x.getInt("food_count") : Integer.parseInt(c.p("buycount"));
				price(x.put("order_address", c.p("address")), n, 0);
				goods += n * x.getDouble("food_price");
			}
			price(ts.get(0), ts.get(0).getInt("food_count"), fee(goods));
			return alipay(ts);
		} else if (action.equals("get_trade_no")) {
			List<JSONObject> ts = new ArrayList<JSONObject>();
			for (JSONObject x : mine(me, "0"))
				if (x.optString("out_trade_no").equals(c.p("out_trade_no")))
					ts.add(x);
			if (ts.isEmpty())
				throw new Fail(0, "订单不存在或已支付");
			return alipay(ts);
		} else if (action.equals("get_trade_detail")) {
			return one(trade(c.p("trade_id"), me, null));
		} else if (action.equals("trade_confirm")) {
			t = trade(c.p("trade_id"), me, "[12]");
			t.put("status", "3");
			s.notices.add(me, "订单" + t.get("out_trade_no") + "已确认收货，欢迎评价。");
		} else if (action.equals("remove_trade")) {
			remove("trades", trade(c.p("trade_id"), me, "[04]"));
		} else if (action.equals("save_judge")) {
			t = trade(c.p("trade_id"), me, "3");
			t.put("status", "4");
			JSONObject j = add("judges", new JSONObject().put("food_id", t.get("food_id")).put("client_id", me).put("nickname", u.opt("nickname"))
					.put("judge_type", c.p("judge_type")).put("judge_con", c.p("judge_con")).put("trade_id", t.get("id"))
					.put("regdate", now()).put("img_array", new JSONArray()));
			return one(new JSONObject().put("judge_id", j.get("id")));
		} else if (action.equals("upload_file")) {
			JSONObject j = find("judges", "id", String.valueOf(c.p("keyid")));
			byte[] f = c.files.get("temp_file");
			if (!"2".equals(kt) || j == null || !j.optString("client_id").equals(me) || f == null)
				throw new Fail(0, "上传失败");
			String img = "judge" + j.get("id") + "_" + j.getJSONArray("img_array").length() + ".jpg";
			s.uploads.put("/img/" + img, f);
			j.getJSONArray("img_array").put(new JSONObject().put("imgurl", "img:" + img).put("imgurlbig", "img:" + img));
		} else if (action.equals("trade_up")) {
			paid(trade(c.p("trade_id"), me, "0"));
		}
		return null;
	}

	/** Marks t paid: status 1, the "orders changed" mark, a notice and the dish's sales. */
	void paid(JSONObject t) throws JSONException {
		t.put("status", "1").put("mark", "1");
		JSONObject d = find("dishes", "id", t.optString("food_id"));
		d.put("sales", String.valueOf(d.optInt("sales") + t.optInt("food_count")));
		s.notices.add(t.getString("client_id"), "订单" + t.get("out_trade_no") + "已付款，我们会尽快为您配送。");
	}

	private List<JSONObject> mine(String me, String status) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject x : rows("trades", "client_id", me))
			if (x.optString("status").equals(status))
				l.add(x);
		return l;
	}

	/** The user's trade id, whose status must match the pattern (null: any). */
	private JSONObject trade(String id, String me, String status) throws Fail {
		JSONObject t = find("trades", "id", String.valueOf(id));
		if (t == null || !t.optString("client_id").equals(me))
			throw new Fail(0, "订单不存在");
		if (status != null && !t.optString("status").matches(status))
			throw new Fail(0, "当前订单状态不能进行此操作");
		return t;
	}

	private JSONObject dish(String id) throws Fail {
		JSONObject d = find("dishes", "id", String.valueOf(id));
		if (d == null)
			throw new Fail(0, "该美食不存在");
		if (d.optString("sell_out").equals("1"))
			throw new Fail(0, d.optString("food_name") + "已售完");
		return d;
	}

	private JSONObject add(String me, JSONObject d, int n, String address) throws JSONException {
		JSONObject t = add("trades", new JSONObject().put("client_id", me).put("out_trade_no", no()).put("food_id", d.get("id"))
				.put("food_name", d.get("food_name")).put("food_price", d.get("food_price")).put("imgurl", d.get("imgurl"))
				.put("order_address", address).put("status", "0").put("mark", "0").put("regdate", now()));
		price(t, n, 0);
		return t;
	}

	/** Sets the count, the shipping fee and total_fee = price * count (the app reads the unit price from it). */
	private static void price(JSONObject t, int n, double fee) throws JSONException {
		t.put("food_count", String.valueOf(n)).put("order_fee", money(fee)).put("total_fee", money(n * t.getDouble("food_price")));
	}

	/** Fee tiers by key_fee ascending. */
	private List<JSONObject> tiers() {
		List<JSONObject> l = rows("fees", null, null);
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return Double.compare(x.optDouble("key_fee"), y.optDouble("key_fee"));
			}
		});
		return l;
	}

	/** Shipping as the app reckons it: the first tier the goods fit under, none above the last. */
	private double fee(double goods) {
		for (JSONObject x : tiers())
			if (goods <= x.optDouble("key_fee"))
				return x.optDouble("order_fee");
		return 0;
	}

	/** An Alipay order string for the trades (one out_trade_no). */
	private JSONArray alipay(List<JSONObject> ts) throws JSONException {
		double sum = 0;
		for (JSONObject x : ts)
			sum += x.getDouble("total_fee") + x.getDouble("order_fee");
		String subject = ts.get(0).getString("food_name") + (ts.size() > 1 ? "等" : "");
		String order = "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + ts.get(0).get("out_trade_no")
				+ "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + money(sum)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The sign is the hex hash code of the order string, even though sign_type says RSA.
		// Alipay's mobile payment expects an RSA signature over this string, so this sign would
		// not pass Alipay's check.
		return one(new JSONObject().put("alipay_url", order + "&sign=\"" + Integer.toHexString(order.hashCode()) + "\"&sign_type=\"RSA\""));
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String no() {
		return now("yyyyMMddHHmmss") + (1000 + RANDOM.nextInt(9000));
	}
}

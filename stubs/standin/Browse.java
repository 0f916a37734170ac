// Stand-in server area: dishes, groups, reviews, album, favourites, calls and recently browsed, blog pages.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/** Browsing needs no token; browses, calls and favourites are kept per deviceid (favourites also per client). */
class Browse extends StandInServer.Area {

	Object on(String action, Call c) throws Exception {
		String food = String.valueOf(c.p("food_id")), dev = String.valueOf(c.p("deviceid")), kt = c.p("keytype");
		JSONObject d = find("dishes", "id", food);
		if (action.equals("get_food_list")) {
			if ("3".equals(kt))
				return page(rows("banners", null, null), c, "暂无推荐");
			final String key = String.valueOf(c.p("keyid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : rows("dishes", null, null))
				if ("1".equals(kt) ? key.equals("0") || key.equals(x.optString("group_id")) : x.optString("food_name").contains(key))
					l.add(x);
			final boolean newest = "1".equals(c.p("orderby"));
			Collections.sort(l, new Comparator<JSONObject>() {
				public int compare(JSONObject x, JSONObject y) {
					return newest ? y.optString("regdate").compareTo(x.optString("regdate")) : y.optInt("sales") - x.optInt("sales");
				}
			});
			return page(l, c, "1".equals(kt) ? "暂无美食" : "没有找到“" + key + "”相关的美食");
		} else if (action.equals("get_group_list")) {
			JSONArray r = new JSONArray();
			for (JSONObject g : rows("groups", null, null))
				r.put(copy(g).put("food_count", String.valueOf(rows("dishes", "group_id", g.optString("id")).size())));
			return r;
		} else if (action.equals("get_food_detail")) {
			if (d == null)
				throw new Fail(0, "该美食不存在");
			record("browses", c);
			List<JSONObject> j = rows("judges", "food_id", food);
			int sum = 0;
			for (JSONObject x : j)
				sum += x.optInt("judge_type");
			boolean fav = false;
			for (JSONObject f : rows("favs", "food_id", food))
				fav |= f.optString("deviceid").equals(dev);
			return one(copy(d).put("judge_count", String.valueOf(j.size()))
					.put("judge_aver", String.valueOf(j.isEmpty() ? 0 : Math.round((float) sum / j.size()))).put("is_fav", fav ? "1" : "0"));
		} else if (action.equals("get_dist")) {
			return one(db.getJSONObject("dist"));
		} else if (action.equals("get_judge_list")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : newestFirst(rows("judges", "food_id", food)))
				l.add(copy(x).put("imgcount", String.valueOf(x.getJSONArray("img_array").length())));
			if (!"1".equals(kt))
				return page(l, c, "暂无评价");
			if (l.isEmpty())
				throw new Fail(406, "暂无评价");
			return new JSONArray(l.subList(0, Math.min(3, l.size())));
		} else if (action.equals("get_rec_list")) {
			JSONArray r = new JSONArray();
			for (JSONObject x : newestFirst(rows("1".equals(kt) ? "calls" : "browses", "deviceid", dev))) {
				JSONObject f = find("dishes", "id", x.optString("food_id"));
				r.put(new JSONObject().put("id", x.get("id")).put("food_id", f.get("id")).put("food_name", f.get("food_name"))
						.put("food_price", f.get("food_price")).put("imgurl", f.get("imgurl")).put("sell_out", f.get("sell_out")));
			}
			if (r.length() == 0)
				throw new Fail(406, "暂无记录");
			return r;
		} else if (action.equals("get_img_list")) {
			d = find("dishes", "id", String.valueOf(c.p("keyid")));
			if (d == null)
				throw new Fail(406, "暂无图片");
			JSONArray r = new JSONArray();
			for (int i = 0; i < d.getJSONArray("images").length(); i++)
				r.put(new JSONObject().put("id", String.valueOf(i + 1)).put("imgurlbig", d.getJSONArray("images").get(i)));
			return r;
		} else if (action.equals("save_food_operate")) {
			if (d == null)
				throw new Fail(0, "该美食不存在");
			if (!"2".equals(kt))
				return one(new JSONObject().put("type", "1").put("id", record("calls", c).get("id")));
			String client = user(c).getString("id");
			for (JSONObject f : rows("favs", "food_id", food))
				if (f.optString("client_id").equals(client)) {
					remove("favs", f);
					return one(new JSONObject().put("type", "0"));
				}
			add("favs", new JSONObject().put("food_id", food).put("client_id", client).put("deviceid", dev).put("regdate", now()));
			return one(new JSONObject().put("type", "1"));
		} else if (action.equals("get_blog")) {
			JSONObject b = find("blogs", "id", String.valueOf(c.p("id")));
			return b == null ? "<html><body>文章不存在</body></html>"
					: "<html><body><h3>" + b.getString("title") + "</h3><p>" + b.getString("content") + "</p></body></html>";
		} else if (action.equals("webview")) {
			return "<html><body><p>" + db.getJSONObject("sys").optString("msg_invite") + "</p><p>客服电话 "
					+ db.getJSONObject("sys").optString("sys_service_phone") + "</p></body></html>";
		}
		return NONE;
	}

	/** Records this device's look at or call about food_id in the named list, the newest last. */
	private JSONObject record(String name, Call c) throws Exception {
		for (JSONObject x : rows(name, "deviceid", String.valueOf(c.p("deviceid"))))
			if (x.optString("food_id").equals(c.p("food_id")))
				remove(name, x);
		return add(name, new JSONObject().put("deviceid", String.valueOf(c.p("deviceid"))).put("food_id", c.p("food_id"))
				.put("client_id", c.p("client_id")).put("regdate", now()));
	}
}

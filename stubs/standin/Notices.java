// Stand-in server area: notices, red-dot marks and feedback.
package standin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/** Notices are per client; listing them reads them all. Feedback is kept in "advice". */
class Notices extends StandInServer.Area {

	Object on(String action, Call c) throws Exception {
		if (!action.matches("get_new_mark|get_notice_list|notice_remove|save_advice"))
			return NONE;
		String me = user(c).getString("id");
		List<JSONObject> l = newestFirst(rows("notices", "client_id", me));
		if (action.equals("get_new_mark")) {
			int unread = 0, changed = 0;
			for (JSONObject n : l)
				unread += n.optString("read").equals("1") ? 0 : 1;
			for (JSONObject t : rows("trades", "client_id", me))
				changed += t.optString("mark").equals("1") ? 1 : 0;
			return one(new JSONObject().put("new_notice_mark", String.valueOf(unread)).put("new_trade_mark", String.valueOf(changed)));
		} else if (action.equals("get_notice_list")) {
			if (l.isEmpty())
				throw new Fail(406, "暂无通知");
			for (JSONObject n : l)
				n.put("read", "1");
			return new JSONArray(l);
		} else if (action.equals("notice_remove")) {
			for (JSONObject n : l)
				if ("0".equals(c.p("notice_id")) || n.optString("id").equals(c.p("notice_id")))
					remove("notices", n);
		} else {
			if (c.p("content") == null || c.p("content").trim().isEmpty())
				throw new Fail(0, "请填写您的意见");
			add("advice", new JSONObject().put("client_id", me).put("content", c.p("content")).put("regdate", now()));
		}
		return null;
	}

	/** Gives the client a new unread notice. */
	void add(String client, String content) throws JSONException {
		add("notices", new JSONObject().put("client_id", client).put("content", content).put("regdate", now()).put("read", "0"));
	}
}

// Stand-in server area: accounts, tokens, SMS codes and system init.
package standin;

import org.json.JSONObject;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/** Users log in with username (or mobile) and password; each login makes a new token, LOGIN_OUT ends it. */
class Accounts extends StandInServer.Area {

	Object on(String action, Call c) throws Exception {
		String name = c.p("username");
		JSONObject u = find("users", "username", String.valueOf(name));
		if (action.equals("get_init")) {
			return one(db.getJSONObject("sys"));
		} else if (action.equals("login")) {
			if (u == null)
				u = find("users", "username", String.valueOf(c.p("mobile")));
			if (u == null || !u.optString("password").equals(c.p("password")))
				throw new Fail(0, "用户名或密码错误");
			String t = token();
			db.getJSONObject("tokens").put(t, u.getString("id"));
			u.put("lastlogintime", now()).put("lastloginversion", c.p("lastloginversion")).put("devicetype", c.p("devicetype"));
			JSONObject r = copy(u).put("token", t);
			r.remove("password");
			return one(r);
		} else if (action.equals("check_username")) {
			if (u != null)
				throw new Fail(0, "该手机号已被注册");
		} else if (action.equals("verify_user")) {
			if (u == null)
				throw new Fail(0, "该用户不存在");
		} else if (action.equals("get_code")) {
			// The code is only printed to standard output and kept in the sms array; no text
			// message goes out to the mobile number.
			String code = String.valueOf(1000 + RANDOM.nextInt(9000));
			db.getJSONArray("sms").put(new JSONObject().put("mobile", name).put("code", code).put("regdate", now()));
			System.out.println("standin SMS code for " + name + ": " + code);
		} else if (action.equals("verify_code")) {
			if (name == null || !String.valueOf(s.lastCode(name)).equals(c.p("code")))
				throw new Fail(0, "验证码错误");
			return one(add("temp_tokens", new JSONObject().put("temp_token", token()).put("username", name)));
		} else if (action.equals("reg")) {
			if (name == null || !name.equals(verified(find("temp_tokens", "temp_token", String.valueOf(c.p("temp_token"))))))
				throw new Fail(0, "验证已失效，请重新获取验证码");
			if (u != null)
				throw new Fail(0, "该手机号已被注册");
			add("users", new JSONObject().put("username", name).put("password", c.p("password"))
					.put("nickname", c.p("nickname") == null ? name : c.p("nickname")).put("regdate", now()));
		} else if (action.equals("reset_password")) {
			u = find("users", "username", String.valueOf(verified(find("temp_tokens", "temp_token", String.valueOf(c.p("temp_token"))))));
			if (u == null)
				throw new Fail(0, "验证已失效，请重新获取验证码");
			u.put("password", c.p("new_password"));
		} else if (action.equals("save_password")) {
			if (!user(c).optString("password").equals(c.p("old_password")))
				throw new Fail(0, "原密码错误");
			user(c).put("password", c.p("new_password"));
		} else if (action.equals("save_client")) {
			user(c).put("nickname", c.p("nickname"));
		} else if (action.equals("save_bind")) {
			JSONObject me = user(c);
			if (u != null)
				throw new Fail(0, "该手机号已被注册");
			if (verified(find("temp_tokens", "username", String.valueOf(name))) == null)
				throw new Fail(0, "请先验证手机号");
			me.put("username", name);
		} else if (action.equals("save_device")) {
			user(c).put("deviceid", c.p("deviceid")).put("devicetype", c.p("devicetype"));
		} else if (action.equals("login_out")) {
			user(c);
			s.endToken(c.p("token"));
		} else {
			return NONE;
		}
		return null;
	}

	/** The number a VERIFY_CODE reply vouched for, using up its temp_token; null for none. */
	private String verified(JSONObject temp) {
		if (temp == null)
			return null;
		remove("temp_tokens", temp);
		return temp.optString("username");
	}
}

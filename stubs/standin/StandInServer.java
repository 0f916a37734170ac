// Stand-in for the app's server (profession_service.php): an in-memory HTTP server seeded from seed.json.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Routes on the action query parameter (a RequestInformation name in lower case) and answers
 * {status,msg,error_code,infor}. All data is one live JSON tree ({@link #data()}) read from
 * stubs/standin/seed.json (relative to the working directory); image values "img:NAME" go out as
 * URLs on the request's host; an uploaded file is served under its own /img/ URL and every other
 * /img/ URL serves placeholder.png.
 */
public class StandInServer implements HttpHandler {
	static final String DIR = "stubs/standin/";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private final JSONObject db;
	private final byte[] png;
	/** Uploaded files by their /img/ path. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Orders orders = new Orders();
	final Notices notices = new Notices();
	private final Area[] areas = { new Accounts(), new Browse(), orders, notices };
	private HttpServer http;

	private StandInServer() throws Exception {
		db = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), "UTF-8"));
		png = Files.readAllBytes(Paths.get(DIR + "placeholder.png"));
		for (Area a : areas) {
			a.s = this;
			a.db = db;
		}
	}

	/** Starts a stand-in on 127.0.0.1:port; 0 takes any free port. */
	public static StandInServer start(int port) throws Exception {
		StandInServer s = new StandInServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for RequestInformation.SERVER. */
	public String getRoot() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The live data: users, dishes, trades, advice (feedback), sms (the code log), sys, ... */
	public JSONObject data() {
		return db;
	}

	/** The last SMS code made for mobile, or null. */
	public synchronized String lastCode(String mobile) {
		JSONArray sms = db.optJSONArray("sms");
		for (int i = sms.length() - 1; i >= 0; i--)
			if (mobile.equals(sms.optJSONObject(i).optString("mobile")))
				return sms.optJSONObject(i).optString("code");
		return null;
	}

	/** Ends a token as LOGIN_OUT does; later requests with it get error_code 200. */
	public synchronized void endToken(String token) {
		db.optJSONObject("tokens").remove(token);
	}

	/** Marks the unpaid orders of an Alipay out_trade_no paid, as Alipay's notice would; answers how many. */
	public synchronized int pay(String outTradeNo) throws JSONException {
		int n = 0;
		for (JSONObject t : orders.rows("trades", "out_trade_no", outTradeNo))
			if (t.optString("status").equals("0")) {
				orders.paid(t);
				n++;
			}
		return n;
	}

	public synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String type = uploads.containsKey(path) ? "image/jpeg" : "image/png";
		byte[] out = uploads.containsKey(path) ? uploads.get(path) : png;
		if (!path.startsWith("/img/")) {
			try {
				String r = reply(x);
				type = r.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
				out = r.getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, out.length);
		OutputStream o = x.getResponseBody();
		o.write(out);
		o.close();
	}

	private String reply(HttpExchange x) throws Exception {
		Call c = new Call();
		String q = String.valueOf(x.getRequestURI().getRawQuery());
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.contains("boundary=")) {
			String body = new String(b.toByteArray(), "ISO-8859-1"); // parts end at the closing delimiter
			for (String part : body.substring(0, Math.max(0, body.indexOf("--yztdhr--"))).split("--yztdhr")) {
				int i = part.indexOf("\r\n\r\n");
				Matcher m = NAME.matcher(part);
				if (i < 0 || !m.find())
					continue;
				byte[] v = part.substring(i + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes("ISO-8859-1");
				if (part.substring(0, i).contains("filename="))
					c.files.put(m.group(1), v);
				else
					c.p.put(m.group(1), new String(v, "UTF-8"));
			}
		} else {
			q = b.toString("UTF-8") + "&" + q;
		}
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0 && !kv.substring(i + 1).equals("null"))
				c.p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		c.action = String.valueOf(c.p("action"));
		JSONObject r = new JSONObject();
		try {
			Object infor = Area.NONE;
			for (int i = 0; i < areas.length && infor == Area.NONE; i++)
				infor = areas[i].on(c.action, c);
			if (infor == Area.NONE)
				throw new Fail(0, "未知请求 " + c.action);
			if (infor instanceof String)
				return (String) infor;
			r.put("status", 1).put("msg", "操作成功").put("error_code", 0).put("infor", infor);
		} catch (Fail f) {
			r.put("status", 0).put("msg", f.getMessage()).put("error_code", f.code);
		}
		System.out.println("standin " + c.action + " " + c.p + " -> " + r.opt("status") + " " + r.opt("msg"));
		return r.toString().replace("\"img:", "\"http://" + x.getRequestHeaders().getFirst("Host") + "/img/");
	}

	/** One request: its params ("null" values left out) and files. */
	static class Call {
		String action;
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		String p(String key) {
			return p.get(key);
		}
	}

	/** A failure reply: status 0 with this msg and error_code. */
	static class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One area of requests: on() answers an action's infor (a String is an HTML page), NONE when not its own. */
	abstract static class Area {
		static final Object NONE = new Object();
		static final Random RANDOM = new Random();
		StandInServer s;
		JSONObject db;

		abstract Object on(String action, Call c) throws Exception;

		/** Rows of the named array whose key equals value (all rows when key is null). */
		List<JSONObject> rows(String name, String key, String value) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			JSONArray a = db.optJSONArray(name);
			for (int i = 0; i < a.length(); i++)
				if (key == null || a.optJSONObject(i).optString(key).equals(value))
					l.add(a.optJSONObject(i));
			return l;
		}

		JSONObject find(String name, String key, String value) {
			List<JSONObject> l = rows(name, key, value);
			return l.isEmpty() ? null : l.get(0);
		}

		void remove(String name, JSONObject row) {
			JSONArray a = db.optJSONArray(name);
			for (int i = a.length() - 1; i >= 0; i--)
				if (a.opt(i) == row)
					a.remove(i);
		}

		/** Appends row to the named array with a new id (ids are never reused, across all arrays). */
		JSONObject add(String name, JSONObject row) throws JSONException {
			db.put("last_id", db.optInt("last_id") + 1);
			db.optJSONArray(name).put(row.put("id", db.getString("last_id")));
			return row;
		}

		/** The user of the request's token; an unknown or ended token fails with error_code 200. */
		JSONObject user(Call c) throws Fail {
			JSONObject u = find("users", "id", db.optJSONObject("tokens").optString(String.valueOf(c.p("token")), "-"));
			if (u == null)
				throw new Fail(200, "登录已失效");
			return u;
		}

		/** One page of l by current_page as {totalCount, listItems}; 406 with none when l is empty. */
		JSONObject page(List<JSONObject> l, Call c, String none) throws Exception {
			if (l.isEmpty())
				throw new Fail(406, none);
			int size = db.optJSONObject("sys").optInt("sys_pagesize");
			int from = size * Integer.parseInt(c.p("current_page") == null ? "0" : c.p("current_page"));
			JSONArray items = new JSONArray();
			for (int i = from; i < l.size() && i < from + size; i++)
				items.put(l.get(i));
			return new JSONObject().put("totalCount", String.valueOf(l.size())).put("listItems", items);
		}

		static JSONArray one(JSONObject o) {
			return new JSONArray().put(o);
		}

		static JSONObject copy(JSONObject o) throws JSONException {
			return new JSONObject(o.toString());
		}

		static <T> List<T> newestFirst(List<T> l) {
			Collections.reverse(l);
			return l;
		}

		static String now(String format) {
			return new SimpleDateFormat(format).format(new Date());
		}

		static String now() {
			return now("yyyy-MM-dd HH:mm:ss");
		}

		static String token() {
			return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
		}
	}
}

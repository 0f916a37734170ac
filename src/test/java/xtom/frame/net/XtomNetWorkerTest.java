/*
 * Runs XtomNetWorker and XtomHttpUtil against an HttpServer on a free loopback port, created
 * before each test and stopped after it. The handler counts every request in hits, and "/slow"
 * blocks on the hold latch until stop() releases it, so the client's timeout fires first. run()
 * executes one task, logs the listener callbacks, and pumps the main looper until "post" is logged
 * or 2000 rounds pass, so callbacks posted to the main thread get delivered. Failures show in the
 * log as the listener's type number.
 */
package xtom.frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xtom.frame.XtomConfig;
import xtom.frame.exception.DataParseException;

/** The net worker against a loopback server: "/slow" never answers in time, "/bad" answers non-JSON, else it echoes the form body. */
@RunWith(RobolectricTestRunner.class)
public class XtomNetWorkerTest {
	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();
	private final CountDownLatch hold = new CountDownLatch(1);
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress when
		// building urls.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool keeps a blocked /slow request from stalling the requests after it.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", x -> {
			hits.incrementAndGet();
			// The whole body is read before replying, and echoing it inside the JSON lets tests
			// see the exact form encoding that was sent.
			String path = x.getRequestURI().getPath(), body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.equals("/slow"))
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			// "/bad" returns "<html>", which cannot parse as JSON.
			byte[] b = (path.equals("/bad") ? "<html>" : "{\"echo\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// Releasing the latch first lets any blocked /slow handler finish before the server stops.
		hold.countDown();
		server.stop(0);
	}

	/** Runs one task through a worker; returns its callbacks in order ("ok:" + parse result when on the main thread). */
	private String run(String path, final boolean parseFails) throws Exception {
		final StringBuilder log = new StringBuilder();
		XtomNetWorker worker = new XtomNetWorker(context);
		worker.setOnTaskExecuteListener(new XtomNetWorker.OnTaskExecuteListener() {
			public void onPreExecute(XtomNetWorker w, XtomNetTask t) {
				log.append("pre ");
			}

			public void onPostExecute(XtomNetWorker w, XtomNetTask t) {
				log.append("post");
			}

			public void onExecuteSuccess(XtomNetWorker w, XtomNetTask t, Object data) {
				// Success is tagged by thread, so a result delivered off the main thread shows as
				// off-main: and fails the equality checks.
				log.append(Looper.myLooper() == Looper.getMainLooper() ? "ok:" : "off-main:").append(data).append(' ');
			}

			public void onExecuteFailed(XtomNetWorker w, XtomNetTask t, int type) {
				log.append(type).append(' ');
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The single param n=6 should come back in the echo as the form body n=6.
		params.put("n", 6);
		worker.executeTask(new XtomNetTask(1, "http://127.0.0.1:" + server.getAddress().getPort() + path, params) {
			public Object parse(JSONObject json) throws DataParseException {
				if (parseFails)
					throw new DataParseException(new Exception());
				return json.optString("echo");
			}
		});
		// Each round idles the main looper, sleeps 5 ms, and checks the log again.
		for (int i = 0; i < 2000 && !log.toString().endsWith("post"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		return log.toString();
	}

	@Test
	public void successAndParseFaults() throws Exception {
		assertEquals("pre ok:n=6 post", run("/", false));
		// -3 is logged both for a non-JSON reply and for a parse that throws DataParseException.
		assertEquals("pre -3 post", run("/bad", false));
		assertEquals("pre -3 post", run("/", true));
	}

	@Test
	public void retriesThenFails() throws Exception {
		// With a 300 ms timeout and TRYTIMES_HTTP at 2, the blocked /slow request is sent 3 times
		// before the task fails with -2.
		XtomConfig.TIMEOUT = 300;
		XtomConfig.TRYTIMES_HTTP = 2;
		assertEquals("pre -2 post", run("/slow", false));
		assertEquals(3, hits.get());
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		// With no active network, the worker fails with -4 before sending anything, so hits stays
		// 0.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("pre -4 post", run("/", false));
		assertEquals(0, hits.get());
	}

	/** A form value keeps its '&', '=', '+' and '%'; a multipart body has every part before its one closing delimiter. */
	@Test
	public void formAndMultipartBodies() throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		HashMap<String, String> params = new HashMap<String, String>(), got = new HashMap<String, String>(), files = new HashMap<String, String>();
		// The value holds characters a form encoder must escape, plus a space and Chinese text;
		// each echoed pair is split on '&' and URL-decoded, and the map must equal what was sent.
		params.put("q", "a&b=c+d% 饭");
		for (String kv : XtomHttpUtil.sendPOSTForJSONObject(url, params, "UTF-8").getString("echo").split("&"))
			got.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		assertEquals(params, got);
		params.put("p", "2");
		// Two small files in the cache dir are sent along with the params q and p.
		for (String n : new String[] { "f1", "f2" }) {
			File f = new File(context.getCacheDir(), n + ".txt");
			Files.write(f.toPath(), n.getBytes());
			files.put(n, f.getPath());
		}
		String body = XtomHttpUtil.sendPOSTWithFilesForString(url, files, params, "UTF-8");
		String read = body.substring(0, body.indexOf("--yztdhr--")); // where a multipart reader stops
		for (String n : new String[] { "q", "p", "f1", "f2" })
			assertTrue(n, read.contains("name=\"" + n + "\""));
		// The body ends with the closing delimiter and CRLF, followed by the echo JSON's closing
		// quote and brace.
		assertTrue(body.endsWith("\r\n--yztdhr--\r\n\"}"));
	}
}

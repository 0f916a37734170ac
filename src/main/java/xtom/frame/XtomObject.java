package xtom.frame;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.util.XtomLogger;

/**
 * 框架基础对象：JSON取值、判空、日志
 */
public class XtomObject {
	private String TAG = getClass().getSimpleName();

	public XtomObject() {
	}

	/**
	 * @return the value of key as a String, null when it is absent or JSON null
	 */
	protected String get(JSONObject jsonObject, String key) throws JSONException {
		// isNull is checked first, so a missing key gives null rather than getString's
		// JSONException. A number 5 comes back as "5".
		return jsonObject.isNull(key) ? null : jsonObject.getString(key);
	}

	protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}

	protected void log_i(String msg) {
		XtomLogger.i(TAG, msg);
	}
}

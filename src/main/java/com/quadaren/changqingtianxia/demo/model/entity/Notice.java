/*
 * A notice from a list reply: date and text read as strings, null when the key is absent or JSON
 * null or when no object is given; a JSONException becomes DataParseException.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * A notice to the user.
 */
public class Notice extends XtomObject {
	private String regdate;
	private String content;

	public Notice(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				regdate = get(jo, "regdate");
				content = get(jo, "content");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "Notice [regdate=" + regdate + ", content=" + content + "]";
	}

	public String getRegdate() {
		return regdate;
	}

	public String getContent() {
		return content;
	}
}

/*
 * Holds two string marks, read from a JSON object under the keys "new_notice_mark" and
 * "new_trade_mark" or passed straight to the second constructor, and exposes them through getters
 * and setters.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Mark extends XtomObject {

	private String new_notice_mark;
	
	private String new_trade_mark;
	
	/**
	 * A null json skips parsing and leaves both fields null; a JSONException from get is rethrown
	 * as DataParseException, so callers handle a single exception type.
	 */
	public Mark(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				new_notice_mark = get(json, "new_notice_mark");
				new_trade_mark = get(json, "new_trade_mark");

				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}
	
	public Mark(String new_notice_mark, String new_trade_mark) {
		super();
		this.new_notice_mark = new_notice_mark;
		this.new_trade_mark = new_trade_mark;
	}

	@Override
	public String toString() {
		return "Mark [new_notice_mark=" + new_notice_mark + "new_trade_mark="
				+ new_trade_mark + "]";
	}

	public String getNew_notice_mark() {
		return new_notice_mark;
	}

	public void setNew_notice_mark(String new_notice_mark) {
		this.new_notice_mark = new_notice_mark;
	}

	public String getNew_trade_mark() {
		return new_trade_mark;
	}

	public void setNew_trade_mark(String new_trade_mark) {
		this.new_trade_mark = new_trade_mark;
	}

}

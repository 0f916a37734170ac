/*
 * Pairs a trade_id with an out_trade_no, both strings taken from JSON or passed to the second
 * constructor, and exposes them through getters and setters.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Trade extends XtomObject {

	private  String trade_id;

	private  String out_trade_no;
	
	/**
	 * A null json leaves both fields null; after both reads succeed the toString text goes to
	 * log_i, and a JSONException is rethrown as DataParseException.
	 */
	public Trade(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				trade_id = get(json, "trade_id");
				out_trade_no = get(json, "out_trade_no");


				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public Trade(String trade_id, String out_trade_no) {
		super();
		this.trade_id = trade_id;
		this.out_trade_no = out_trade_no;
	}

	@Override
	public String toString() {
		return "Trade [trade_id=" + trade_id + "out_trade_no="
				+ out_trade_no + "]";
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

}

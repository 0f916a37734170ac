/*
 * Parses id, key_fee and order_fee from a JSON object into strings and logs the result, with a
 * getter and setter for each field. The fees stay as text, so callers must convert them to numbers
 * before doing any arithmetic.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 运费系数 Key
 * 
 */
public class YunFei extends XtomObject {
	// {"id":2,
	// "key_fee","0.3", 钥匙系数
	// "order_fee":"2" 送货上门系数
	// }

	private String id;
	private String key_fee;
	private String order_fee;

	/**
	 * A null jobj leaves every field null. Any JSONException while reading becomes a
	 * DataParseException, so no partly filled object is returned.
	 */
	public YunFei(JSONObject jobj) throws DataParseException {
		if (null != jobj) {
			try {
				id = get(jobj, "id");
				key_fee = get(jobj, "key_fee");
				order_fee = get(jobj, "order_fee");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "YunFei [id=" + id + ", key_fee=" + key_fee + ", order_fee="
				+ order_fee + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey_fee() {
		return key_fee;
	}

	public void setKey_fee(String key_fee) {
		this.key_fee = key_fee;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

}

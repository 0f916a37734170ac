/*
 * Wraps a single temporary token string, read from the JSON key "temp_token" or supplied directly,
 * with a getter and a setter.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class TempToken extends XtomObject {

	private String temp_token;
	
	/**
	 * A null json leaves temp_token null; JSON errors are rethrown as DataParseException.
	 */
	public TempToken(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				temp_token = get(json, "temp_token");

				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public TempToken(String temp_token) {
		super();
		this.temp_token = temp_token;
	}

	@Override
	public String toString() {
		return "Temp [temp_token=" + temp_token + "]";
	}

	public String getTemp_token() {
		return temp_token;
	}

	public void setTemp_token(String temp_token) {
		this.temp_token = temp_token;
	}
}

/*
 * Reads the name, sum and save strings from a JSON object once, when the object is built. They can
 * then be read through getters, but there are no setters.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 个人中心 财富信息KEY
 * 
 */
public class UserMain extends XtomObject {

	private String name;
	private String sum;
	private String save;

	/**
	 * A null jobj leaves all three fields null.
	 */
	public UserMain(JSONObject jobj) throws DataParseException {
		if (null != jobj) {
			try {
				name = get(jobj, "name");
				sum = get(jobj, "sum");
				save = get(jobj, "save");
				// Logs through toString1, because this class does not override toString.
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String toString1() {
		return "UserMain [name=" + name + ",sum= " + sum + ", save=" + save
				+ "]";
	}

	public String getName() {
		return name;
	}

	public String getSum() {
		return sum;
	}

	public String getSave() {
		return save;
	}

}

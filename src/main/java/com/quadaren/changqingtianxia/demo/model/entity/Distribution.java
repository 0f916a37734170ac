/*
 * Parses delivery details (address, phone and time) from JSON into strings, logs them through
 * toString1, and offers getters and setters. A null object skips both parsing and logging.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Distribution extends XtomObject {

	private String dist_address;
	private String dist_tel;
	private String dist_time;
	
	public Distribution(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				dist_address = get(jo, "dist_address");
				dist_tel = get(jo, "dist_tel");
				dist_time = get(jo, "dist_time");
				// Logging happens only after all three reads succeed. A JSONException from any
				// read is rethrown as DataParseException before anything is logged.
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String toString1() {
		return "Distrition [dist_address=" + dist_address + ", dist_tel=" + dist_tel + ", dist_time=" + dist_time + "]";
	}

	public String getDist_address() {
		return dist_address;
	}

	public void setDist_address(String dist_address) {
		this.dist_address = dist_address;
	}

	public String getDist_tel() {
		return dist_tel;
	}

	public void setDist_tel(String dist_tel) {
		this.dist_tel = dist_tel;
	}

	public String getDist_time() {
		return dist_time;
	}

	public void setDist_time(String dist_time) {
		this.dist_time = dist_time;
	}
	
}

package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * Reply to a favourite/call operation; type "1" means the dish is now a favourite.
 */
public class Operate extends XtomObject {
	private String type;

	/**
	 * Null input leaves type null. A caller checking for "1" therefore sees the dish as not a
	 * favourite.
	 */
	public Operate(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				type = get(jo, "type");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "Operate [type=" + type + "]";
	}

	public String getType() {
		return type;
	}
}

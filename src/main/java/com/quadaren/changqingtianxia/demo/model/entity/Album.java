package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * A large picture in a dish's album.
 */
public class Album extends XtomObject {
	private String imgurlbig;

	public Album(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				imgurlbig = get(jo, "imgurlbig");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "Album [imgurlbig=" + imgurlbig + "]";
	}

	public String getImgurlbig() {
		return imgurlbig;
	}
}

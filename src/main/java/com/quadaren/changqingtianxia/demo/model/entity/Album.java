package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * A large picture in a dish's album.
 */
public class Album extends MyImages {

	public Album(JSONObject jo) throws DataParseException {
		super(jo);
	}

	/**
	 * Exposes only the large picture of the MyImages data.
	 */
	public String getImgurlbig() {
		return getimgurlbig();
	}
}

package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * An image attached to a review: thumbnail and large picture.
 */
public class JudgeImg extends MyImages {

	public JudgeImg(JSONObject jo) throws DataParseException {
		super(jo);
	}

	/**
	 * The thumbnail and large picture come from the same MyImages accessors Album uses.
	 */
	public String getImgurl() {
		return getimgurl();
	}

	public String getImgurlbig() {
		return getimgurlbig();
	}
}

/*
 * Activity recommendation parsed from JSON into five read-only strings, two of them stored under
 * names that differ from their keys.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 活动推荐
 */
public class RecommandHdInfo extends XtomObject {

	private String id;
	private String name; // 活动名
	private String image; // 活动图标路径
	private String now_price;
	private String old_price;


	public RecommandHdInfo(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				image = get(json, "image");
				name = get(json, "name");
				// now_price comes from the "vipprice" key and old_price from "price", so the
				// getter names do not match the JSON keys; getImgpath likewise returns the value
				// of "image".
				now_price = get(json, "vipprice");
				old_price = get(json, "price");
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * Not an override of toString; the constructor passes this text to log_i.
	 */
	public String toString1() {
		return "RecommandHdInfo [id=" + id + ", imgpath=" + image
				+ ", name=" + name + ", now_price=" + now_price
				+ ", old_price=" + old_price + "]";
	}

	public String getId() {
		return id;
	}

	public String getImgpath() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getOld_price() {
		return old_price;
	}

}

/*
 * Reads a cuisine's name and image path from JSON. The fields have no setters, so they keep their
 * parsed values, and a null object leaves both null.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 菜系
 */
public class Category extends XtomObject {

	// 菜系名称
	private String name;
	// 菜系图
	private String imgpath;

	public Category(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				name = get(jo, "name");
				imgpath = get(jo, "imgpath");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getImgpath() {
		return imgpath;
	}

	
}

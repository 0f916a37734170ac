/*
 * Parses a food group's id, name and food count from JSON into strings, logs them through
 * toString1, and offers get/set pairs. A null object leaves all three fields null.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Group extends XtomObject {
	private String id;
	private String group_name;
	private String food_count;
	/**
	 * A JSONException from any read is rethrown as DataParseException.
	 */
	public Group(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				id = get(jo, "id");
				group_name = get(jo, "group_name");
				// food_count stays a string, so callers that need a number must parse it
				// themselves.
				food_count = get(jo, "food_count");
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}
	public String toString1() {
		return "Group [id=" + id + ", group_name=" + group_name + ", food_count=" + food_count + "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getFood_count() {
		return food_count;
	}
	public void setFood_count(String food_count) {
		this.food_count = food_count;
	}
	
}

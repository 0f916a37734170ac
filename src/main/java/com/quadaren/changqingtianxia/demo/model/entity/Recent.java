/*
 * Food-item record with six string fields read from JSON (id, food_id, food_name, food_price,
 * imgurl, sell_out), each exposed through a getter and a setter. Values are kept exactly as the
 * JSON supplies them; none is parsed into a number or boolean.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Recent extends XtomObject {

	private String id;
	
	private String food_id;
	
	private String food_name;
	
	private String food_price;
	
	private String imgurl;
	
	private String sell_out;
	
	/**
	 * A null json leaves every field null; otherwise a JSONException from get is rethrown as
	 * DataParseException.
	 */
	public Recent(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				food_id = get(json, "food_id");
				food_name = get(json, "food_name");
				food_price = get(json, "food_price");
				imgurl = get(json, "imgurl");
				sell_out = get(json, "sell_out");

				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}
	
	/**
	 * Named toString1 and not an override, so string conversion of a Recent uses the inherited
	 * toString; the constructor passes this text to log_i instead.
	 */
	public String toString1() {
		return "Recent [id=" + id + ", food_id=" + food_id + ", food_name=" + food_name 
				+ ", food_price=" + food_price + ", imgurl=" + imgurl+ ", sell_out=" + sell_out + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFood_id() {
		return food_id;
	}

	public void setFood_id(String food_id) {
		this.food_id = food_id;
	}

	public String getFood_name() {
		return food_name;
	}

	public void setFood_name(String food_name) {
		this.food_name = food_name;
	}

	public String getFood_price() {
		return food_price;
	}

	public void setFood_price(String food_price) {
		this.food_price = food_price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getSell_out() {
		return sell_out;
	}

	public void setSell_out(String sell_out) {
		this.sell_out = sell_out;
	}
}

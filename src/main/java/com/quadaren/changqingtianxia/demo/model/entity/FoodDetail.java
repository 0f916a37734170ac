/*
 * Parses one dish's detail record from JSON and then logs it. The record holds id, name, price,
 * introduction, review count and average, sell-out and favourite flags, and the large image path.
 * Every value, including the numeric and flag-like ones, is kept as the string read, so callers
 * convert as needed. Accessors are plain get/set pairs with no validation.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class FoodDetail extends XtomObject{
	private String id;
	private String food_name;
	/**
	 * Price as sent by the server, with no numeric parsing or formatting here.
	 */
	private String food_price;
	private String food_introduce;
	private String judge_count;
	private String judge_aver;
	private String sell_out;
	private String is_fav;
	private String imgurlbig;//大图路径
	public FoodDetail(JSONObject jo) throws DataParseException {
		// With a null object nothing is read or logged, and every field stays null.
		if (jo != null) {
			try {
				id = get(jo, "id");
				food_name = get(jo, "food_name");
				food_price = get(jo, "food_price");
				food_introduce = get(jo, "food_introduce");
				judge_count = get(jo, "judge_count");
				judge_aver = get(jo, "judge_aver");
				sell_out = get(jo, "sell_out");
				is_fav = get(jo, "is_fav");
				imgurlbig = get(jo, "imgurlbig");
				// Logged only after every read succeeds. Any JSONException surfaces as
				// DataParseException, and the object is never built.
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}
	/**
	 * Builds the log text with all nine fields in declaration order. It is separate from toString,
	 * which this class does not override.
	 */
	public String toString1() {
		return "FoodDetail [id=" + id + ", food_name=" + food_name + ", food_price=" + food_price + ", food_introduce="
				+ food_introduce + ", judge_count=" + judge_count + ", judge_aver=" + judge_aver + ", sell_out="
				+ sell_out + ", is_fav=" + is_fav + ", imgurlbig=" + imgurlbig + "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getFood_introduce() {
		return food_introduce;
	}
	public void setFood_introduce(String food_introduce) {
		this.food_introduce = food_introduce;
	}
	public String getJudge_count() {
		return judge_count;
	}
	public void setJudge_count(String judge_count) {
		this.judge_count = judge_count;
	}
	public String getJudge_aver() {
		return judge_aver;
	}
	public void setJudge_aver(String judge_aver) {
		this.judge_aver = judge_aver;
	}
	public String getSell_out() {
		return sell_out;
	}
	public void setSell_out(String sell_out) {
		this.sell_out = sell_out;
	}
	public String getIs_fav() {
		return is_fav;
	}
	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}
	public String getImgurlbig() {
		return imgurlbig;
	}
	public void setImgurlbig(String imgurlbig) {
		this.imgurlbig = imgurlbig;
	}
	
}

/*
 * Holds one dish from a list reply as strings read by key from its JSON object. An absent key or
 * JSON null gives null, a null object leaves every field null, and a JSONException while reading
 * is rethrown as DataParseException.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * A dish in a list; keytype/keyid tell what a home-page banner entry opens ("1" a dish).
 */
public class Dishes extends XtomObject {
	private String id;
	private String food_name;
	private String food_price;
	private String imgurl;
	private String imgurlbig;
	private String sell_out;
	private String keytype;
	private String keyid;

	public Dishes(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				id = get(jo, "id");
				food_name = get(jo, "food_name");
				food_price = get(jo, "food_price");
				imgurl = get(jo, "imgurl");
				imgurlbig = get(jo, "imgurlbig");
				sell_out = get(jo, "sell_out");
				keytype = get(jo, "keytype");
				keyid = get(jo, "keyid");
				// Logs every parsed field at info level, tagged with the class name.
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * Lists every field; the constructor logs this text after parsing.
	 */
	@Override
	public String toString() {
		return "Dishes [id=" + id + ", food_name=" + food_name + ", food_price=" + food_price + ", imgurl=" + imgurl
				+ ", imgurlbig=" + imgurlbig + ", sell_out=" + sell_out + ", keytype=" + keytype + ", keyid=" + keyid + "]";
	}

	public String getId() {
		return id;
	}

	public String getFood_name() {
		return food_name;
	}

	public String getFood_price() {
		return food_price;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public String getSell_out() {
		return sell_out;
	}

	public String getKeytype() {
		return keytype;
	}

	public String getKeyid() {
		return keyid;
	}
}

/*
 * Holds an advert entry of id, large image URL and keyid. It is built either directly from three
 * strings or from a JSON object whose keys have the same names.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class FirstAdver extends XtomObject {

	private String id;
	private String imgurlbig;
	private String keyid;
	/**
	 * Arguments come in the order id, imgurlbig, keyid and are stored without checks.
	 */
	public FirstAdver(String id,String imgurlbig,String keyid) {
		super();
		this.keyid = keyid;
		this.imgurlbig = imgurlbig;
		this.id = id;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public void setImgurlbig(String imgurlbig) {
		this.imgurlbig = imgurlbig;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	/**
	 * A null object leaves all three fields null; otherwise the parsed values are logged through
	 * the overridden toString.
	 */
	public FirstAdver(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				id = get(jo, "id");
				imgurlbig = get(jo, "imgurlbig");
				keyid = get(jo, "keyid");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "FirstAdver [id=" + id + "imgurlbig=" + imgurlbig + "keyid=" + keyid + "]";
	}
	
}

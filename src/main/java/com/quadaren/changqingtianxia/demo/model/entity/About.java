/*
 * Reads the two image URLs of an about entry, imgurl and imgurlbig, from a JSON object, logs them
 * through toString1, and exposes them through getters and setters.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class About extends XtomObject {

	private String imgurl;
	private String imgurlbig;
	
	public About(JSONObject jo) throws DataParseException {
		// A null object skips both parsing and logging, leaving both fields null.
		if (jo != null) {
			try {
				imgurl = get(jo, "imgurl");
				imgurlbig = get(jo, "imgurlbig");
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String toString1() {
		return "About [imgurl=" + imgurl + ", imgurlbig=" + imgurlbig + "]";
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public void setImgurlbig(String imgurlbig) {
		this.imgurlbig = imgurlbig;
	}
	
}

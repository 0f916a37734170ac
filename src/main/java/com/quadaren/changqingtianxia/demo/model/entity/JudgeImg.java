package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * An image attached to a review: thumbnail and large picture.
 */
public class JudgeImg extends XtomObject {
	private String imgurl;
	private String imgurlbig;

	public JudgeImg(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				imgurl = get(jo, "imgurl");
				imgurlbig = get(jo, "imgurlbig");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "JudgeImg [imgurl=" + imgurl + ", imgurlbig=" + imgurlbig + "]";
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}
}

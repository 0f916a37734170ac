/*
 * Maps an advert record with up to three image/link slots from JSON. Each imageN key is paired
 * with the urlN key of the same number, and a summary is logged afterwards.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 广告图片
 */
public class AdvertImg extends XtomObject {

	private String id;

	/**
	 * Each imgpathN holds the value of key imageN and each hd_idN holds the value of urlN, so the
	 * field names and the JSON keys differ.
	 */
	private String imgpath1;
	private String hd_id1;

	private String imgpath2;
	private String hd_id2;

	private String imgpath3;
	private String hd_id3;

	public AdvertImg(JSONObject jo) throws DataParseException {
		// A null object leaves id and all six slot fields null. A JSONException from any read
		// aborts construction as DataParseException.
		if (jo != null) {
			try {
				id = get(jo, "id");
				imgpath1 = get(jo, "image1");
				hd_id1 = get(jo, "url1");

				imgpath2 = get(jo, "image2");
				hd_id2 = get(jo, "url2");

				imgpath3 = get(jo, "image3");
				hd_id3 = get(jo, "url3");

				// The logged summary covers only id and slot 1; slots 2 and 3 do not appear in it.
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String toString1() {
		return "AdvertImg [id=" + id + ", imgpath1=" + imgpath1 + ", hd_id1=" + hd_id1 + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgpath1() {
		return imgpath1;
	}

	public void setImgpath1(String imgpath1) {
		this.imgpath1 = imgpath1;
	}

	public String getHd_id1() {
		return hd_id1;
	}

	public void setHd_id1(String hd_id1) {
		this.hd_id1 = hd_id1;
	}

	public String getImgpath2() {
		return imgpath2;
	}

	public void setImgpath2(String imgpath2) {
		this.imgpath2 = imgpath2;
	}

	public String getHd_id2() {
		return hd_id2;
	}

	public void setHd_id2(String hd_id2) {
		this.hd_id2 = hd_id2;
	}

	public String getImgpath3() {
		return imgpath3;
	}

	public void setImgpath3(String imgpath3) {
		this.imgpath3 = imgpath3;
	}

	public String getHd_id3() {
		return hd_id3;
	}

	public void setHd_id3(String hd_id3) {
		this.hd_id3 = hd_id3;
	}

}

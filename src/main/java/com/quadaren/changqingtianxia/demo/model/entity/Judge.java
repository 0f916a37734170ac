/*
 * Parses one review from JSON, including its attached images. Each element of img_array becomes a
 * JudgeImg collected in imgs, and the raw array is also kept. The other fields are copied as
 * strings, and the whole record is logged once parsing ends.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Judge extends XtomObject {
	private String id;
	private String client_id;
	private String judge_type;
	private String judge_con;
	private String nickname;
	private String imgcount;
	private String regdate;
	private JSONArray img_array;
	/**
	 * Initialised at declaration, so getImgs returns an empty list rather than null when the
	 * object is null or has no images, unless setImgs replaces it.
	 */
	private ArrayList<JudgeImg> imgs = new ArrayList<JudgeImg>();
	public Judge(JSONObject jo) throws DataParseException {
		// Here the try encloses the null check, with the same effect as elsewhere: a null object
		// leaves every string null, and a JSONException becomes DataParseException.
		try {
			if (jo != null) {
				id = get(jo, "id");
				client_id = get(jo, "client_id");
				judge_type = get(jo, "judge_type");
				judge_con = get(jo, "judge_con");
				nickname = get(jo, "nickname");
				imgcount = get(jo, "imgcount");
				// The array is read only when the key is present, not JSON null, and its string
				// form passes isNull. Otherwise img_array stays null and imgs stays empty.
				if (!jo.isNull("img_array") && !isNull(jo.getString("img_array"))) {
					img_array = jo.getJSONArray("img_array");
					for (int i = 0; i < img_array.length(); i++) {
						// Each element is cast to JSONObject and handed to JudgeImg in array
						// order, so imgs keeps the server's image order.
						JSONObject tempjo = (JSONObject) img_array.get(i);
						JudgeImg temp = new JudgeImg(tempjo);
						imgs.add(temp);
					}
				}
				regdate = get(jo, "regdate");
				log_i(toString1());
			}
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}
	public String toString1() {
		return "Judge [id=" + id + ", client_id=" + client_id + ", judge_type=" + judge_type + ", judge_con="
				+ judge_con + ", nickname=" + nickname + ", imgcount=" + imgcount + ", regdate=" + regdate
				+ ", img_array=" + img_array + "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getJudge_type() {
		return judge_type;
	}
	public void setJudge_type(String judge_type) {
		this.judge_type = judge_type;
	}
	public String getJudge_con() {
		return judge_con;
	}
	public void setJudge_con(String judge_con) {
		this.judge_con = judge_con;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getImgcount() {
		return imgcount;
	}
	public void setImgcount(String imgcount) {
		this.imgcount = imgcount;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public JSONArray getImg_array() {
		return img_array;
	}
	public void setImg_array(JSONArray img_array) {
		this.img_array = img_array;
	}
	public ArrayList<JudgeImg> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<JudgeImg> imgs) {
		this.imgs = imgs;
	}
	
}

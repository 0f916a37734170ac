/*
 * Holds an activity offer with its price pair, map position and merchant details. It is built
 * either by parsing a JSON object or from fifteen strings passed directly. Both constructors fill
 * the same fields, and read access goes through getters only, so the values stay fixed once built.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 活动信息
 */
public class HdInfo extends XtomObject {

	private String id;
	private String name;
	private String image;
	private String now_price;
	private String old_price;
	private String lat;
	private String lng;
	private String	menchantid;//商户id
	private String	merchantname;//商户名
	private String	merchantimage;//商户图片
	private String	address;//商户地址
	private String	shopbusinesshours;//营业时间
	private String	summary;//商户简介
	private String	phone;//商户电话
	private String count;
	
	public HdInfo(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				id = get(jo, "id");
				image = get(jo, "image");
				name = get(jo, "name");
				// The discounted price comes from key vipprice and the regular one from key price,
				// so the field names and JSON keys differ.
				now_price = get(jo, "vipprice");
				old_price = get(jo, "price");
				
				// location is optional; when it is missing or JSON null, lat and lng stay null.
				// When present it must be an object, or getJSONObject throws and the error ends as
				// DataParseException.
				if (!jo.isNull("location")) {
					JSONObject location = jo.getJSONObject("location");
					lat = get(location, "lat");
					lng = get(location, "lng");
				}
				menchantid = get(jo, "menchantid");//商户id
				merchantname = get(jo, "merchantname");//商户名
				merchantimage = get(jo, "merchantimage");//商户图片
				address = get(jo, "address");//商户地址
				shopbusinesshours = get(jo, "shopbusinesshours");//营业时间
				summary = get(jo, "summary");//商户简介
				phone = get(jo, "phone");//商户电话
				count = get(jo, "count");
				// The log line lists only id, image, name, the prices and the position, not the
				// merchant fields.
				log_i(toString1());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}
	/**
	 * Argument order is id, name, image, then the prices, position, merchant fields and count. No
	 * log is written on this path.
	 */
	public HdInfo(String id,String name, String image ,String now_price,String old_price,String lat,String lng,
	String	menchantid,String	merchantname,String	merchantimage,String	address,String	shopbusinesshours,String	summary,String	phone,String count) {
		super();
		this.id=id;
		this.image=image;
		this.name=name;
		this.now_price=now_price;
		this.old_price=old_price;
		this.lat=lat;
		this.lng=lng;
		this.menchantid = menchantid;//商户id
		this.merchantname = merchantname;//商户名
		this.merchantimage = merchantimage;//商户图片
		this.address = address;//商户地址
		this.shopbusinesshours = shopbusinesshours;//营业时间
		this.summary = summary;//商户简介
		this.phone = phone;//商户电话
		this.count = count;
	}

	public String toString1() {
		return "HdInfo [id=" + id + ", imgpath=" + image + ", name=" + name + ", now_price=" + now_price + ", old_price=" + old_price + ", lat=" + lat + ", lng=" + lng + "]";
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the image field; the getter name and the field name differ.
	 */
	public String getImgpath() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
	
	public String getMenchantid() {
		return menchantid;
	}

	public String getMenchantName() {
		return merchantname;
	}

	public String getMenchantImg() {
		return merchantimage;
	}

	public String getAddress() {
		return address;
	}

	public String getShopbusinesshours() {
		return shopbusinesshours;
	}

	public String getSummary() {
		return summary;
	}

	public String getPhone() {
		return phone;
	}
	
	public String getCount() {
		return count;
	}
}

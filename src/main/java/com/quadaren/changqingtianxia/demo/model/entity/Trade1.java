/*
 * Order line record parsed from JSON into eleven strings, plus two values, checked and
 * oldbuycount, that the JSON constructor never sets. Those two stay false and null until the
 * thirteen-argument constructor or their setters assign them. The class is declared Serializable.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Trade1 extends XtomObject implements Serializable{
	
	/**
	 * Changing this value makes previously serialized Trade1 data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private  String id;
	
	private  String out_trade_no;
	
	private String food_id;
	
	private String food_name;
	
	private String food_price;
	
	private String total_fee;
	
	private String order_fee;
	
	private String food_count;
	
	private String status;
	
	private String imgurl;
	
	private String order_address;
	
	/**
	 * Not read from JSON, so it is false after JSON construction.
	 */
	private boolean checked;
	
	/**
	 * Not read from JSON, so it is null after JSON construction.
	 */
	private String oldbuycount;
	
	/**
	 * A null json leaves all fields at their defaults; otherwise eleven keys are read, and any
	 * JSONException is rethrown as DataParseException.
	 */
	public Trade1(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				out_trade_no = get(json, "out_trade_no");
				food_id = get(json, "food_id");
				food_name = get(json, "food_name");
				food_price = get(json, "food_price");
				total_fee = get(json, "total_fee");
				order_fee = get(json, "order_fee");
				food_count = get(json, "food_count");
				order_address = get(json, "order_address");
				status = get(json, "status");
				imgurl = get(json, "imgurl");

				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * Parameters run id, out_trade_no, food_id, food_name, food_price, total_fee, order_fee,
	 * food_count, order_address, status, imgurl, checked, oldbuycount. Here order_address comes
	 * before status, unlike the assignment order below. Every value, including checked and
	 * oldbuycount, is stored as given.
	 */
	public Trade1(String id,String out_trade_no,String food_id,String food_name,
			String food_price,String total_fee,String order_fee,String food_count,
			String order_address,String status,String imgurl,boolean checked,String oldbuycount) {
		super();
		this.id = id;
		this.out_trade_no = out_trade_no;
		this.food_id = food_id;
		this.food_name = food_name;
		this.food_price = food_price;
		this.total_fee = total_fee;
		this.order_fee = order_fee;
		this.food_count = food_count;
		this.status = status;
		this.imgurl = imgurl;
		this.order_address = order_address;
		this.checked = checked;
		this.oldbuycount = oldbuycount;
	}

	@Override
	public String toString() {
		return "Trade1 [id=" + id + ",food_id=" + food_id
				+ ",food_name=" + food_name + ",total_fee=" + total_fee
				+ ",food_count=" + food_count + ",status=" + status
				+ ",imgurl=" + imgurl + ",order_address=" + order_address
				+ ",out_trade_no="+ out_trade_no + ",checked=" + checked
				+ ",oldbuycount=" + oldbuycount + ",food_price=" + food_price 
				+ ",order_fee=" + order_fee + "]";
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

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getFood_count() {
		return food_count;
	}

	public void setFood_count(String food_count) {
		this.food_count = food_count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getOrder_address() {
		return order_address;
	}

	public void setOrder_address(String order_address) {
		this.order_address = order_address;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	/**
	 * Only the thirteen-argument constructor and setChecked change this flag.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getOldbuycount() {
		return oldbuycount;
	}

	public void setOldbuycount(String oldbuycount) {
		this.oldbuycount = oldbuycount;
	}

	public String getFood_price() {
		return food_price;
	}

	public void setFood_price(String food_price) {
		this.food_price = food_price;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

}

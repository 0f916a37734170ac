/*
 * Order detail record holding nine strings (id, food_id, food_name, total_fee, food_count, status,
 * order_address, out_trade_no and regdate), read from JSON or passed to the second constructor.
 * Each field has a getter and a setter, and all values keep the string form the JSON supplies.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class TradeDetail extends XtomObject {

	private String id;
	
	private String food_id;
	
	private String food_name;
	
	private String total_fee;
	
	private String food_count;
	
	/**
	 * Kept as a string; no set of allowed values is checked here.
	 */
	private String status;
	
	private String order_address;
	
	private String out_trade_no;
	
	/**
	 * Stored as the raw string from JSON; no date parsing happens here.
	 */
	private String regdate;
	
	
	
	/**
	 * A null json leaves every field null; otherwise the nine keys are read in turn, the toString
	 * text is passed to log_i, and a JSONException becomes a DataParseException.
	 */
	public TradeDetail(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				food_id = get(json, "food_id");
				food_name = get(json, "food_name");
				total_fee = get(json, "total_fee");
				food_count = get(json, "food_count");
				status = get(json, "status");
				order_address = get(json, "order_address");
				out_trade_no = get(json, "out_trade_no");
				regdate = get(json, "regdate");

				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * Arguments go in the declared parameter order, which ends with order_address, out_trade_no
	 * and regdate.
	 */
	public TradeDetail(String id,String food_id,String food_name,
			String total_fee,String food_count,String status,String food_price,
			String order_address,String out_trade_no,String regdate) {
		super();
		this.id = id;
		this.food_id = food_id;
		this.food_name = food_name;
		this.total_fee = total_fee;
		this.food_count = food_count;
		this.status = status;
		this.order_address = order_address;
		this.out_trade_no = out_trade_no;
		this.regdate = regdate;
	}

	@Override
	public String toString() {
		return "Trade1 [id=" + id + ",food_id=" + food_id
				+ ",food_name=" + food_name + ",total_fee=" + total_fee
				+ ",food_count=" + food_count + ",status=" + status
				+ ",order_address=" + order_address + ",out_trade_no="+ out_trade_no 
				+ ",regdate=" + regdate + "]";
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

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
}

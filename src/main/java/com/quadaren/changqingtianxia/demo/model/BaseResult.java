/*
 * Parses the common envelope of a server reply, taking status, msg and error_code from a JSON
 * object and rethrowing any JSONException as DataParseException. Subclasses call this constructor
 * first and then read their own payload from the same object.
 */
package com.quadaren.changqingtianxia.demo.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 请求返回结果基类
 */
public class BaseResult extends XtomObject {

	private int status;
	private String msg;
	private int error_code;
	private String infor;
	private String temp_token;
	
	/**
	 * A null object leaves every field at its default: 0 for the ints and null for the strings.
	 * Each key is read only when it is present and not JSON null, so a missing status also stays
	 * 0.
	 */
	public BaseResult(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				if (!jo.isNull("status")) {
					status = jo.getInt("status");
				}
				if (!jo.isNull("msg")) {
					msg = get(jo, "msg");
				}
				if (!jo.isNull("error_code")) {
					error_code = jo.getInt("error_code");
				}
				
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "BaseResult [status=" + status  + "error_code ="+ error_code+ "temp_token="+ temp_token + "]";
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getInfor() {
		return infor;
	}

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getTemp_token() {
		return temp_token;
	}

	public void setTemp_token(String temp_token) {
		this.temp_token = temp_token;
	}
}

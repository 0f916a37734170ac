/*
 * Read-only holder for four strings taken from a JSON object: merchantId, merchantOrderId,
 * merchantOrderTime and sign. There are no setters, so the values fixed at construction are the
 * ones the getters return.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 流量话费 
 */
public class MylzhfInfo extends XtomObject {

	private String merchantId; //商户ID
	private String merchantOrderId;
	private String merchantOrderTime;
	private String sign;

	/**
	 * A null json leaves all four fields null, and a JSONException from get becomes a
	 * DataParseException. This constructor passes nothing to log_i.
	 */
	public MylzhfInfo(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				sign = get(json, "sign");
				merchantId = get(json, "merchantId");
				merchantOrderId = get(json, "merchantOrderId");
				
				merchantOrderTime = get(json, "merchantOrderTime");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "MylzhfInfo [merchantId=" + merchantId + ",merchantOrderId=" + merchantOrderId
				+ ",merchantOrderTime=" + merchantOrderTime+",sign="+sign+"]";
	}

	
	
	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public String getSign() {
		return sign;
	}

}

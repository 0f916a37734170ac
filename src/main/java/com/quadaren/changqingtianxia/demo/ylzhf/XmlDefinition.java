package com.quadaren.changqingtianxia.demo.ylzhf;

import com.quadaren.changqingtianxia.demo.model.entity.MylzhfInfo;

/**
 * Builds the order XML handed to the UnionPay plugin.
 */
public class XmlDefinition {

	/** type is the request kind the caller names (3 = start a payment); amount is the total. */
	public static String ReturnXml(MylzhfInfo info, int type, String amount) {
		// Element order is fixed: merchantId, merchantOrderId, merchantOrderTime, amount, sign.
		// amount is inserted exactly as the caller formats it.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp type=\"" + type + "\">"
				+ "<merchantId>" + info.getMerchantId() + "</merchantId>"
				+ "<merchantOrderId>" + info.getMerchantOrderId() + "</merchantOrderId>"
				+ "<merchantOrderTime>" + info.getMerchantOrderTime() + "</merchantOrderTime>"
				+ "<amount>" + amount + "</amount><sign>" + info.getSign() + "</sign></upomp>";
	}
}

// Stand-in for the Alipay SDK: a billing check that answers unpaid unless a test marks payments paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static boolean paid;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Only a test may make payments succeed. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/** Answers like the real SDK: 9000 paid, otherwise 6001 (cancelled). */
	public String pay(String orderInfo) {
		// Opens no payment screen and ignores orderInfo's content, unlike the SDK.
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户取消支付};result={}";
	}
}

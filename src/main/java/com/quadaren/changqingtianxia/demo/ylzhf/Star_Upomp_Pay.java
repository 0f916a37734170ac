package com.quadaren.changqingtianxia.demo.ylzhf;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UnionPay plugin launcher: the plugin is not part of this build, so the order is only logged.
 */
public class Star_Upomp_Pay {

	public void start_upomp_pay(Context context, String xml) {
		// Logs the whole order XML. Nothing is sent, and no result comes back.
		Log.d(Upomp_Pay_Info.tag, "UnionPay plugin not available: " + xml);
	}
}

// Stand-in for the Baidu map SDK initialiser: no map is used, so it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/**
	 * Loads no map engine, unlike the SDK.
	 */
	public static void initialize(Context context) {
	}
}

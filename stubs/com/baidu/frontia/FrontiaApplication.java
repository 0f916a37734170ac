// Stand-in for the Baidu Frontia SDK's application setup: nothing to initialise here.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	/**
	 * Initialises nothing, unlike the SDK.
	 */
	public static void initFrontiaApplication(Context context) {
	}
}

// Stand-in for the Umeng analytics SDK: session and page tracking calls that record nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * These calls send and record nothing, unlike the SDK.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}
}

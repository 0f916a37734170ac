package com.quadaren.changqingtianxia.demo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * Push state kept in the app's preferences: bound or not, the push user id and per-keyType
 * unread flags.
 */
public class PushUtils {

	public static boolean hasBind(Context context) {
		return XtomSharedPreferencesUtil.getBoolean(context, "push_bind");
	}

	public static void setBind(Context context, boolean bind) {
		XtomSharedPreferencesUtil.save(context, "push_bind", bind);
	}

	/** A &lt;meta-data&gt; value of the application in the manifest, null when absent. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data entries. getString also
			// gives null for a key whose value is not a string, such as a number.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			// Only happens if this package is not installed, which cannot be so for the running
			// app.
			return null;
		}
	}

	public static String getuid(Context context) {
		return XtomSharedPreferencesUtil.get(context, "push_uid");
	}

	public static void saveuid(Context context, String uid) {
		XtomSharedPreferencesUtil.save(context, "push_uid", uid);
	}

	public static boolean getmsgreadflag(Context context, String keyType) {
		// There is one key per keyType; for example, keyType "2" reads "push_msg_2".
		return XtomSharedPreferencesUtil.getBoolean(context, "push_msg_" + keyType);
	}

	public static void savemsgreadflag(Context context, boolean flag, String keyType) {
		XtomSharedPreferencesUtil.save(context, "push_msg_" + keyType, flag);
	}
}

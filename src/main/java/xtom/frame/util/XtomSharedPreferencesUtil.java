/*
 * Reads and writes strings and booleans in one private preferences file named xtom. Every save
 * commits synchronously, so the value is stored when save returns and the next get sees it.
 */
package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的偏好存储；保存null即删除该键
 */
public class XtomSharedPreferencesUtil {
	private static final String NAME = "xtom";

	/**
	 * Any Context of the app opens the same file, so all screens share these values.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		// Saving a null string removes the key, so get returns null for it again.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** @return null when the key is missing */
	public static String get(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/** @return false when the key is missing */
	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}
}

package com.quadaren.changqingtianxia.demo.util;

/**
 * Version helpers.
 */
public class BaseUtil {

	/** True when the dotted version newVersion is greater than oldVersion, e.g. 1.0.10 over 1.0.9. */
	public static boolean isNeedUpDate(String oldVersion, String newVersion) {
		String[] o = oldVersion.split("\\.");
		String[] n = newVersion.split("\\.");
		for (int i = 0; i < Math.max(o.length, n.length); i++) {
			// A missing part counts as 0, so 1.0 and 1.0.0 are equal. A part that is not a number
			// throws NumberFormatException.
			int a = i < o.length ? Integer.parseInt(o[i].trim()) : 0;
			int b = i < n.length ? Integer.parseInt(n[i].trim()) : 0;
			if (a != b) {
				return b > a;
			}
		}
		return false;
	}
}

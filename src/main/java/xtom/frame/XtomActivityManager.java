/*
 * Static list of activities that callers add and remove; adding the same one twice lists it twice,
 * and each remove drops one entry.
 */
package xtom.frame;

import java.util.ArrayList;

import android.app.Activity;

/**
 * 存活Activity的登记表
 */
public class XtomActivityManager {
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}
}

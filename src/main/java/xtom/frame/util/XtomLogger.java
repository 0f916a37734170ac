/*
 * Each method checks XtomConfig.LOG before printing, so while it is false nothing reaches Logcat
 * or standard output.
 */
package xtom.frame.util;

import android.util.Log;

import xtom.frame.XtomConfig;

/**
 * 日志工具，仅当XtomConfig.LOG为true时输出
 */
public class XtomLogger {
	public static void v(String tag, String msg) {
		if (XtomConfig.LOG)
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (XtomConfig.LOG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (XtomConfig.LOG)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (XtomConfig.LOG)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (XtomConfig.LOG)
			Log.e(tag, msg);
	}

	/**
	 * Prints to standard output rather than Logcat, with no tag or level.
	 */
	public static void println(Object msg) {
		if (XtomConfig.LOG)
			System.out.println(msg);
	}
}

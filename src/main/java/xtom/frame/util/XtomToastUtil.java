/*
 * Shows one toast at a time: a static field holds the last toast, and each new one cancels it
 * first, so rapid calls replace each other instead of queueing.
 */
package xtom.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：新提示替换正在显示的提示
 */
public class XtomToastUtil {
	private static Toast toast;

	public static void showShortToast(Context context, String text) {
		show(Toast.makeText(context, text, Toast.LENGTH_SHORT));
	}

	public static void showShortToast(Context context, int resId) {
		show(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
	}

	public static void showLongToast(Context context, String text) {
		show(Toast.makeText(context, text, Toast.LENGTH_LONG));
	}

	private static void show(Toast t) {
		cancelAllToast();
		toast = t;
		toast.show();
	}

	/**
	 * Does nothing when no toast is held; clearing the field keeps a cancelled toast from being
	 * cancelled again.
	 */
	public static void cancelAllToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}

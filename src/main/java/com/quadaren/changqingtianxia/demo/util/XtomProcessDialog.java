/*
 * Keeps at most one progress dialog for the whole app in a static field.
 */
package com.quadaren.changqingtianxia.demo.util;

import android.content.Context;

/**
 * 全局唯一的进度框：show显示新的一个，cancel关闭
 */
public class XtomProcessDialog {
	private static HemaProgressDialog dialog;

	public static void show(Context context, int resId) {
		// Cancelling first makes a second show replace the dialog instead of stacking another;
		// cancel with none open does nothing.
		cancel();
		dialog = new HemaProgressDialog(context);
		dialog.setText(resId);
		dialog.show();
	}

	public static void cancel() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
}

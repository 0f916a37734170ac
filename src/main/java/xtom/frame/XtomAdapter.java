/*
 * Adapter base giving subclasses an error log tagged with the concrete class name and a
 * null-or-empty check; both constructors ignore their argument.
 */
package xtom.frame;

import android.content.Context;
import android.widget.BaseAdapter;

import xtom.frame.util.XtomLogger;

/** List adapter base for screens (Context) and fragments (XtomFragment). */
public abstract class XtomAdapter extends BaseAdapter {
	private String TAG = getClass().getSimpleName();

	public XtomAdapter(Context context) {
	}

	public XtomAdapter(XtomFragment fragment) {
	}

	protected void log_e(String msg) {
		XtomLogger.e(TAG, msg);
	}

	protected boolean isNull(String str) {
		return str == null || "".equals(str);
	}
}

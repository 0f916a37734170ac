/*
 * A dialog with no title that shows the dialog_progress layout; its one text view takes either a
 * string or a string resource.
 */
package com.quadaren.changqingtianxia.demo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;

/**
 * 带文字的进度框
 */
public class HemaProgressDialog extends Dialog {
	private TextView textView;

	public HemaProgressDialog(Context context) {
		super(context);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		textView = (TextView) findViewById(R.id.textview);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}
}

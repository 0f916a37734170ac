/*
 * Wraps the popupmenu layout in a full-width popup shown at the bottom of the activity's window.
 * The third button closes it, and callers attach the actions of the first two through setbt1lisner
 * and setbt2lisner, each replacing any listener set before.
 */
package com.quadaren.changqingtianxia.demo.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.quadaren.changqingtianxia.demo.R;

/**
 * 底部弹出菜单：拍照、从相册选择、取消
 */
public class DDPopupMenu {
	private Activity mContext;
	private PopupWindow mWindow;
	private View mView;

	public DDPopupMenu(Activity context) {
		mContext = context;
		mView = context.getLayoutInflater().inflate(R.layout.popupmenu, null);
		// Focusable, with outside touch on and a background set, so a tap outside the popup or
		// Back dismisses it.
		mWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mView.findViewById(R.id.popbt3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
	}

	public void setbt1lisner(View.OnClickListener listener) {
		mView.findViewById(R.id.popbt1).setOnClickListener(listener);
	}

	public void setbt2lisner(View.OnClickListener listener) {
		mView.findViewById(R.id.popbt2).setOnClickListener(listener);
	}

	public void show() {
		mWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dimiss() {
		mWindow.dismiss();
	}
}

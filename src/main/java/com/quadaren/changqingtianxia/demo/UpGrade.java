/*
 * Shows a dialog with the latest version from the system info the application object holds; the
 * confirm button opens the update address through a view intent, and the other button only closes
 * the dialog.
 */
package com.quadaren.changqingtianxia.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;

/**
 * 版本更新提示：确认后用浏览器打开android_update_url
 */
public class UpGrade {
	private Activity mContext;

	public UpGrade(Activity context) {
		mContext = context;
	}

	public void alert() {
		// The activity's application must be ChangQingTianXiaApplication, or this cast throws.
		final SysInfo info = ((ChangQingTianXiaApplication) mContext.getApplicationContext()).getSysInitInfo();
		new AlertDialog.Builder(mContext).setTitle("发现新版本")
				.setMessage("最新版本：" + info.getAndroid_version() + "，是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAndroid_update_url())));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}

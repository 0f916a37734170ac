// Stand-in for the Baidu push SDK's receiver: turns the push service's broadcasts into callbacks.
package com.baidu.frontia.api;

import java.util.List;

import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// In this stub only the bind and unbind methods of a RECEIVE broadcast reach a callback,
		// and onSetTags, onDelTags and onListTags are never called, unlike the Baidu SDK's
		// receiver, which calls them for tag requests.
		if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int error = intent.getIntExtra("error_msg", 0);
			String requestId = intent.getStringExtra("request_id");
			if ("method_bind".equals(method)) {
				JSONObject c = new JSONObject();
				try {
					c = new JSONObject(intent.getStringExtra("content"));
				} catch (Exception e) {
				}
				onBind(context, error, c.optString("appid", null), c.optString("user_id", null),
						c.optString("channel_id", null), requestId);
			} else if ("method_unbind".equals(method)) {
				onUnbind(context, error, requestId);
			}
		} else if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"),
					intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
		}
	}
}

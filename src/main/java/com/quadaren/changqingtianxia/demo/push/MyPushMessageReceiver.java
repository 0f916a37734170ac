package com.quadaren.changqingtianxia.demo.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.FirstPageActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。请编写您需要的回调函数， 一般来说： onBind是必须的，用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 * 
 * 返回值中的errorCode，解释如下： 0 - Success 10001 - Network Problem 30600 -
 * Internal Server Error 30601 - Method Not Allowed 30602 - Request Params Not
 * Valid 30603 - Authentication Failed 30604 - Quota Use Up Payment Required
 * 30605 - Data Required Not Found 30606 - Request Time Expires Timeout 30607 -
 * Channel Token Timeout 30608 - Bind Relation Not Found 30609 - Bind Number Too
 * Many
 * 
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	private NotificationManager notificationManager = null;

	/**
	 * 调用PushManager.startWork后，sdk将对push server发起绑定请求，这个过程是异步的。 绑定请求的结果通过onBind返回。
	 * 如果您需要用单播推送，需要把这里获取的channel id和user id上传到应用server中，再调用server接口用channel
	 * id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// userId, appid and channelId are null when errorCode is non-zero, so this log and the
		// steps below can carry nulls.
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d("mlp", responseString);

		// 绑定成功，设置已绑定flag，可以有效的减少不必要的绑定请求
		if (errorCode == 0) {
			PushUtils.setBind(context, true);
		}
		updateContent(context, responseString);
		// 保存uid
		PushUtils.saveuid(context, userId);
		// 发送登录广播
		Intent loginIntent = new Intent();
		loginIntent.setAction("com.hemaapp.push.userId");
		loginIntent.putExtra("userId", userId);
		context.sendBroadcast(loginIntent);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容。开发者在Portal上通过自定义键值对添加。键入key，
	 *            值为一个json数组的字符串，json数组里存放多个json，每个json包含注意：key对应的是内容的id。
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// 解析message
		String content;
		String title;
		String intent_str;
		try {
			// If title, description, custom_content or keyType is missing, the whole message is
			// dropped without a notification or broadcast.
			JSONObject json = new JSONObject(message);
			title = json.getString("title");
			content = json.getString("description");
			JSONObject key = json.getJSONObject("custom_content");
			intent_str = key.getString("keyType");
		} catch (JSONException e) {
			return;
		}
		// getString has already thrown on a missing title, so only an empty title reaches this
		// fallback.
		if (title == null || TextUtils.isEmpty(title)) {
			title = "达人瞬餐";
		}

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The read flag and the broadcast come after the notification, so listeners see the flag
		// already saved for this keyType.
		mynotify(context, content, title, intent_str);
		PushUtils.savemsgreadflag(context, true, intent_str);
		Intent intent = new Intent();
		intent.setAction("com.hemaapp.push.msg");
		context.sendBroadcast(intent);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				// The value read here is discarded; the click only logs and opens no screen.
				if (customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// 这里添加开发者的处理方式
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// 这里添加开发者的处理方式
		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

		// 这里添加开发者的处理方式
		updateContent(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		// 解绑定成功，设置未绑定flag，
		if (errorCode == 0) {
			PushUtils.setBind(context, false);
		}
		updateContent(context, responseString);
	}

	/**
	 * Left empty, so every callback that passes its result here has no effect beyond logging.
	 */
	private void updateContent(Context context, String content) {
	}

	public void mynotify(Context context, String content, String title,
			String intent_str) {
		Log.d(TAG, "notify()...");
		Log.d(TAG, "content=" + content);

		Notification n = new Notification();
		n.icon = R.drawable.ic_launcher;
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.defaults |= Notification.DEFAULT_SOUND; // 设置为默认的声音
		n.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除

		n.when = System.currentTimeMillis();

		// 当你收到新的通知时，手机屏幕上方会滚动新通知的content.
		// 跳转新的activity可以在这里设置.
		n.tickerText = content;

		Intent intent1;
		// Both branches open FirstPageActivity; keyType only matters through the saved read flag.
		if ("1".equals(intent_str)) {
			intent1 = new Intent(context, FirstPageActivity.class);
		} else {
			intent1 = new Intent(context, FirstPageActivity.class);
		}
		intent1.putExtra("msgshow", true);
		// Content that starts with "广播" marks the notification as a broadcast for the opened
		// screen.
		if (content.startsWith("广播")) {
			intent1.putExtra("broadcast", true);
		} else {
			intent1.putExtra("broadcast", false);
		}
		// Each setFlags replaces the previous value, so only FLAG_ACTIVITY_CLEAR_TOP stays set.
		// Use addFlags to combine flags.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras always
		// reflect the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, title, content, contentIntent);
		// Notification id 0 is always used, so each new push replaces the one already shown.
		notificationManager.notify(0, n);
	}

}

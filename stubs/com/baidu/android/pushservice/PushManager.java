// Stand-in for the Baidu push service: binding makes random ids and answers with the bind broadcast; a pushed message arrives as the message broadcast.
package com.baidu.android.pushservice;

import java.util.Random;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushManager {

	/** Binds the app; the result reaches the app's receiver as a RECEIVE broadcast (method_bind). */
	public static void startWork(Context context, int loginType, String apiKey) {
		// These ids are random and made locally, whereas the SDK gets them from Baidu's push
		// servers.
		Random r = new Random();
		String content = "{\"appid\":\"" + apiKey + "\",\"user_id\":\"" + Math.abs(r.nextLong())
				+ "\",\"channel_id\":\"" + Math.abs(r.nextLong()) + "\"}";
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE)
				.setPackage(context.getPackageName()).putExtra("method", "method_bind")
				.putExtra("error_msg", 0).putExtra("content", content)
				.putExtra("request_id", String.valueOf(r.nextInt(Integer.MAX_VALUE))));
	}

	/** A message pushed to this device (a test's call): reaches the app's receiver as a MESSAGE broadcast. */
	public static void pushMessage(Context context, String message) {
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.setPackage(context.getPackageName()).putExtra("message_string", message));
	}
}

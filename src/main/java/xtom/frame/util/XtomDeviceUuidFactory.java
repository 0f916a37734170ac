/*
 * Returns one id for this install: a random UUID made on the first call and kept under device_uuid
 * in preferences, then reused.
 */
package xtom.frame.util;

import java.util.UUID;

import android.content.Context;

/**
 * 设备唯一标识：首次生成后保存在偏好中
 */
public class XtomDeviceUuidFactory {
	public static String get(Context context) {
		String uuid = XtomSharedPreferencesUtil.get(context, "device_uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			XtomSharedPreferencesUtil.save(context, "device_uuid", uuid);
		}
		return uuid;
	}
}

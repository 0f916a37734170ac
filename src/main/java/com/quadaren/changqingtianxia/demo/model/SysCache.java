/*
 * Holds the current user and system info as process-wide statics. Each is loaded lazily from its
 * database client on first read and written through to the database on set. setContext must run
 * before any of these calls, because every database access goes through mContext.
 */
package com.quadaren.changqingtianxia.demo.model;

import android.content.Context;

import com.quadaren.changqingtianxia.demo.db.SysInfoDBClient;
import com.quadaren.changqingtianxia.demo.db.UserDBClient;
import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class SysCache {
	
	//获取用户属性
	private static User user;
	
	//获取数据库中的数数据
	private static SysInfo sysInfo;
	
	private static Context mContext;
	
	/**
	 * @return user or null
	 */
	public static User getUser() {
		
		if (user == null) {
			// Looks the user up by the mobile number stored under the username preference. A null
			// result is not cached, so the lookup repeats on every call until a user is found or
			// set.
			user = UserDBClient.get(mContext).selectByMobile(XtomSharedPreferencesUtil.get(mContext, "username"));
		}
		return user;
	}

	public static void setUser(User user){
		// A null user clears only the cache and leaves the database untouched; the next getUser
		// then reloads from the database.
		if (user != null) {
			UserDBClient.get(mContext).insertOrUpdate(user);
		}
		SysCache.user = user;
	}

	/**
	 * @return sysInfo or null
	 */
	public static SysInfo getSysInfo() {
		
		if (sysInfo == null) {
			sysInfo = SysInfoDBClient.get(mContext).select();
		}
		return sysInfo;
	}

	public static void setSysInfo(SysInfo sysInfo){
		SysInfoDBClient.get(mContext).insertOrUpdate(sysInfo);
		SysCache.sysInfo = sysInfo;
	}
	public static long startTime= 0L;
	public static long endTime=0L;
	public static long dynamicTime=0L;
	/**
	 *app的上下文环境
	 * @return app上下文
	 */
	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context mContext) {
		SysCache.mContext = mContext;
	}
}

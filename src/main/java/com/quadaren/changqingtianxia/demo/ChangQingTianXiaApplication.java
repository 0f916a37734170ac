/*
 * Sets up the app process: it configures the network framework, starts the map SDK, copies the
 * bundled database once and gives SysCache its context. It also holds the current user and the
 * startup SysInfo, loading each lazily from the local database on first request and caching it in
 * a field. setSysInitInfo writes to the database first and then replaces the cached value.
 */
package com.quadaren.changqingtianxia.demo;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.quadaren.changqingtianxia.demo.db.DBHelper;
import com.quadaren.changqingtianxia.demo.db.SysInfoDBClient;
import com.quadaren.changqingtianxia.demo.db.UserDBClient;
import com.quadaren.changqingtianxia.demo.model.SysCache;
import com.quadaren.changqingtianxia.demo.model.entity.Category;
import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import java.util.ArrayList;

import xtom.frame.XtomConfig;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 主Application
 */
public class ChangQingTianXiaApplication extends Application {
	private static final String TAG = "ChangQingTianXia";
	private ArrayList<Category> categorys;
	/**
	 * This is set at the start of onCreate, so getInstance() returns null until the Application
	 * has been created.
	 */
	private static ChangQingTianXiaApplication application;
	private User mUser;
	private SysInfo mInfo;
	private boolean selmycity;

	public static ChangQingTianXiaApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		// The framework settings are applied before super.onCreate so they are in place before any
		// request goes out. The timeout is 30 * 1000 = 30000, and HTTP requests are tried once.
		XtomConfig.LOG = true;
		XtomConfig.TIMEOUT = 30 * 1000;
		XtomConfig.TRYTIMES_HTTP = 1;
		application = this;
		super.onCreate();
		SDKInitializer.initialize(this);
		// The database is copied before SysCache and any DB client can use it.
		copyDataBase();
		SysCache.setContext(getApplicationContext());
		XtomLogger.i(TAG, "达人瞬餐!!!");
		FrontiaApplication.initFrontiaApplication(this);
	}

	@Override
	public void onLowMemory() {
		XtomLogger.i(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		XtomLogger.i(TAG, "onTerminate");
		super.onTerminate();
	}

	/**
	 * 复制数据库，成功后记录版本"2.0"，之后不再复制
	 */
	private void copyDataBase() {
		// On first launch the preference is missing, so the copy runs. If the copy fails, no
		// marker is saved and the next launch tries again.
		if (!"2.0".equals(XtomSharedPreferencesUtil.get(getApplicationContext(), "copyDataBase"))) {
			if (DBHelper.copyDataBase(getApplicationContext())) {
				XtomSharedPreferencesUtil.save(getApplicationContext(), "copyDataBase", "2.0");
				XtomLogger.i(TAG, "数据库复制成功");
			}
		}
	}

	public User getCurrentUser(){
		// The user is looked up once by the saved username and cached. If the lookup returns null,
		// the next call queries again, but a cached user is not reloaded if the username changes
		// later.
		if(mUser == null){
			String username = XtomSharedPreferencesUtil.get(this, "username");
			mUser = UserDBClient.get(this).selectByMobile(username);
		}
		return mUser;
	}
	
	/**
	 * 获取程序初始化基本信息
	 */
	public SysInfo getSysInitInfo(){
		// As with the user, a null result is not cached, so the next call reads the database
		// again.
		if(mInfo == null){
			mInfo = SysInfoDBClient.get(this).select();
		}
		return mInfo;
	}

	public void setSysInitInfo(SysInfo info){
		// The database is written before the cache is replaced, so the two stay in step once the
		// call returns.
		SysInfoDBClient.get(this).insertOrUpdate(info);
		mInfo = info;
	}

}

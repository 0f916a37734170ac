/*
 * Base TabActivity with the same lifecycle, key handling and network callback routing as the
 * fragment-based activity in this package, minus the reusable parameter maps and loadImage.
 * Subclasses supply getExras, findView and setListener, which run once from onCreate in that
 * order, plus the data callbacks and key hooks. One lazily created XtomNetWorker carries every
 * request, and onDestroy cancels its tasks, clears image work, releases this activity's cached
 * images and cancels toasts.
 */
package xtom.frame;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomToastUtil;

public abstract class XtomTabActivity extends TabActivity {
	protected final static String NO_NETWORK = "无网络连接，请检查网络设置。";
	protected final static String FAILED_GETDATA_HTTP = "请求异常。";
	protected final static String FAILED_GETDATA_DATAPARSE = "数据异常。";

	protected abstract void getExras();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void callBeforeDataBack(XtomNetTask task);

	protected abstract void callAfterDataBack(XtomNetTask task);

	protected abstract void callBackForGetDataSuccess(XtomNetTask task,
			Object object);

	protected abstract boolean onKeyBack();

	protected abstract boolean onKeyMenu();

	/**
	 * Resolved from getClass() while fields initialise, so logs carry the concrete subclass's
	 * simple name.
	 */
	private String TAG = getLogTag();
	protected Activity mContext;
	protected Intent mIntent;
	protected InputMethodManager mInputMethodManager;
	private LayoutInflater mLayoutInflater;
	/**
	 * Becomes true in finish as well as onDestroy, so it reads true as soon as finishing starts.
	 */
	protected boolean isDestroyed = false;

	/**
	 * Null until the first request; cleanup and isNetTasksFinished check for that.
	 */
	private XtomNetWorker netWorker;
	public XtomImageWorker imageWorker;

	protected XtomTabActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As in the fragment variant, super.onCreate runs first, so subclass setup in init sees a
		// fully created TabActivity.
		super.onCreate(savedInstanceState);
		// Removed again in onDestroy.
		XtomActivityManager.add(this);
		mContext = this;
		// Created before init so subclass setup can already use image loading.
		imageWorker = new XtomImageWorker(mContext);
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
		XtomActivityManager.remove(this);
		// Network tasks are cancelled first, then image tasks, then the cached images are
		// recycled.
		stopNetThread();
		imageWorker.clearTasks();
		recyclePics();
		XtomToastUtil.cancelAllToast();
	}

	@Override
	public void finish() {
		isDestroyed = true;
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from onKeyBack or onKeyMenu consumes the key; false passes it to
		// TabActivity's default handling, and every other key always does.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!onKeyBack()) {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (!onKeyMenu()) {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	private void init() {
		// Extras first, then views, then listeners that need those views.
		getExras();
		findView();
		setListener();
	}

	/***
	 * 异步获取网络数据的方法.
	 */
	public void getDataFromServer(XtomNetTask task) {
		// The worker and its listener are set up once and reused for all later tasks.
		if (netWorker == null) {
			netWorker = new XtomNetWorker(mContext);
			netWorker.setOnTaskExecuteListener(new OnTaskExecuteListener());
		}
		netWorker.executeTask(task);
	}

	/***
	 * 网络连接不可用时调用
	 */
	protected void noNetWork(XtomNetTask task) {
		// task to id to no-argument chain; overriding any level changes the message for the levels
		// above it.
		noNetWork(task.getId());
	}

	/***
	 * 网络连接不可用时调用
	 */
	protected void noNetWork(int taskid) {
		noNetWork();
	}

	/***
	 * 网络连接不可用时调用
	 */
	protected void noNetWork() {
		XtomToastUtil.showLongToast(mContext, NO_NETWORK);
	}

	/*** 供子类重写的刷新方法 ***/
	public void fresh() {

	}

	/*** 数据请求返回错误时调用 ***/
	protected void callBackForGetDataFailed(int resCode, XtomNetTask task) {
		callBackForGetDataFailed(resCode, task.getId());
	}

	/*** 数据请求返回错误时调用 ***/
	protected void callBackForGetDataFailed(int resCode, int taskid) {
		// Only -2 and -3 produce a toast, with "TASKID:" and the id appended; other codes are
		// ignored.
		switch (resCode) {
		case -2:
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_HTTP
					+ "TASKID:" + taskid);
			break;
		case -3:
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_DATAPARSE
					+ "TASKID:" + taskid);
			break;
		}
	}

	protected void log_v(String msg) {
		XtomLogger.v(TAG, msg);
	}

	protected void log_d(String msg) {
		XtomLogger.d(TAG, msg);
	}

	protected void log_i(String msg) {
		XtomLogger.i(TAG, msg);
	}

	protected void log_w(String msg) {
		XtomLogger.w(TAG, msg);
	}

	protected void log_e(String msg) {
		XtomLogger.e(TAG, msg);
	}

	protected void println(Object msg) {
		XtomLogger.println(msg);
	}

	protected boolean isNull(String str) {
		// Whitespace-only strings are not treated as empty.
		return str == null || "".equals(str);
	}

	protected boolean isNetTasksFinished() {
		// True before any request, since no worker exists then.
		return netWorker == null || netWorker.isNetTasksFinished();
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public LayoutInflater getLayoutInflater() {
		// Built on first use and cached for later calls.
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(this);
		}
		return mLayoutInflater;
	}

	private void recyclePics() {
		// Drops cache entries owned by this activity, then recycles the shared cache's images.
		XtomImageCache.get(this).removeCacheInMemByObj(this);
		XtomImageCache.get(this).recyclePics();
	}

	private void stopNetThread() {
		if (netWorker != null) {
			netWorker.cancelTasks();
		}
	}

	private String getLogTag() {
		return this.getClass().getSimpleName();
	}

	/***
	 * 网络连接是否可用
	 */
	public boolean hasNetWork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network, so this returns false.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	private class OnTaskExecuteListener implements XtomNetWorker.OnTaskExecuteListener {

		@Override
		public void onPreExecute(XtomNetWorker worker, XtomNetTask task) {
			callBeforeDataBack(task);
		}

		@Override
		public void onPostExecute(XtomNetWorker worker, XtomNetTask task) {
			callAfterDataBack(task);
		}

		@Override
		public void onExecuteSuccess(XtomNetWorker worker, XtomNetTask task,
				Object object) {
			callBackForGetDataSuccess(task, object);
		}

		@Override
		public void onExecuteFailed(XtomNetWorker worker, XtomNetTask task,
				int statusCode) {
			// -4 goes to noNetWork, -2 and -3 to callBackForGetDataFailed; any other code gets no
			// failure callback.
			switch (statusCode) {
			case -4:
				noNetWork(task);
				break;
			case -2:
			case -3:
				callBackForGetDataFailed(statusCode, task);
				break;
			}
		}

	}

}

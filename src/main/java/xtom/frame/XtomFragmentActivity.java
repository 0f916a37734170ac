/*
 * Base activity on the support FragmentActivity that runs a fixed setup order for subclasses and
 * routes network task results to abstract hooks. onCreate registers the activity with
 * XtomActivityManager, builds the image worker and intent references, then calls getExras,
 * findView and setListener in turn. Requests go through one lazily built XtomNetWorker whose inner
 * listener forwards start, end and success to the subclass and turns failure codes into toasts.
 * onDestroy undoes the setup: it unregisters, cancels network tasks, clears image tasks, drops
 * this activity's cached images and cancels toasts.
 */
package xtom.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomToastUtil;

public abstract class XtomFragmentActivity extends FragmentActivity {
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
	 * Set during field initialisation from getClass(), so it holds the concrete subclass's simple
	 * name, such as "LoginActivity", not this base class's name.
	 */
	private String TAG = getLogTag();
	protected Activity mContext;
	protected Intent mIntent;
	protected InputMethodManager mInputMethodManager;
	private LayoutInflater mLayoutInflater;
	/**
	 * Set to true by both finish and onDestroy, so it already reads true in the window after
	 * finish() but before the activity is actually destroyed.
	 */
	protected boolean isDestroyed = false;

	/**
	 * Stays null until the first getDataFromServer call; stopNetThread and isNetTasksFinished both
	 * allow for that.
	 */
	private XtomNetWorker netWorker;
	public XtomImageWorker imageWorker;
	/**
	 * Each of these two maps is a single reused instance: every getHashParams or getHashFiles call
	 * empties it, so a map obtained earlier is wiped by the next call.
	 */
	private HashMap<String, String> params;
	private HashMap<String, String> files;

	protected XtomFragmentActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, so the fragment host is attached and saved fragments are
		// restored before getExras, findView and setListener run.
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy, so the manager tracks only activities that are
		// still alive.
		XtomActivityManager.add(this);
		mContext = this;
		// Built before init so subclass hooks such as findView can already call loadImage.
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
		// Pending network callbacks are cancelled before the image cache is recycled.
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
		// Back and menu go to the subclass hook first; a true return consumes the key and returns
		// true, while false hands it to the default handling, so false from onKeyBack still closes
		// the activity.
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
		// Extras are read before views are found, and listeners are attached only after the views
		// they bind to exist.
		getExras();
		findView();
		setListener();
	}

	/***
	 * 异步获取网络数据的方法.
	 */
	public void getDataFromServer(XtomNetTask task) {
		// The worker and its listener are created once; later calls queue tasks on the same
		// worker.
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
		// Each overload narrows to the next one, task to id to no arguments, so a subclass can
		// override whichever level carries the detail it needs.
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
		// Only -2 and -3 show a toast, with the task id appended; task id 7 with -2 gives the HTTP
		// message followed by "TASKID:7". Any other code shows nothing.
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
		// Only null and "" count as empty; a string of spaces returns false.
		return str == null || "".equals(str);
	}

	protected boolean isNetTasksFinished() {
		// Returns true when no request has ever been made, because the worker does not exist yet.
		return netWorker == null || netWorker.isNetTasksFinished();
	}

	public HashMap<String, String> getHashParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		} else {
			params.clear();
		}
		return params;
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public HashMap<String, String> getHashFiles() {
		if (files == null) {
			files = new HashMap<String, String>();
		} else {
			files.clear();
		}
		return files;
	}

	public LayoutInflater getLayoutInflater() {
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(this);
		}
		return mLayoutInflater;
	}

	private void recyclePics() {
		// Entries tied to this activity are removed before the shared cache recycles its bitmaps.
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
		// getActiveNetworkInfo returns null when no network is connected, which the null check
		// turns into false.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	/**
	 * Inner class, so every callback reaches the enclosing activity's overridable hooks.
	 */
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
			// -4 goes to noNetWork, -2 and -3 go to callBackForGetDataFailed, and any other status
			// code is dropped without a callback.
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

	public void loadImage(String imgPath, ImageView view) {
		log_w("loadImage  imgpath = " + imgPath);
		URL url = null;
		try {
			// An imgPath that is not a valid URL, including null, is logged and the view is left
			// unchanged.
			url = new URL(imgPath);
		} catch (MalformedURLException e) {
			log_w("loadImage error");
			return;
		}
		// The anonymous task only adds a log line on failure, then keeps the base failure handling
		// through super.failed().
		imageWorker.loadImage(new XtomImageTask(view, url, this) {

			@Override
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}

		});
	}

}

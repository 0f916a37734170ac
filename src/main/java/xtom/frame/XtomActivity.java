/*
 * Base activity for the app's screens. onCreate registers it with XtomActivityManager, sets up the
 * image worker and input method manager, then calls the subclass hooks getExras, findView and
 * setListener in that order. Network requests go through a lazily created XtomNetWorker, whose
 * inner listener routes start, finish and success to abstract hooks. Failures are split by error
 * code into a no-network toast or an error toast carrying the task id. onDestroy unregisters the
 * activity, cancels net and image tasks, frees cached pictures and cancels toasts.
 */
package xtom.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.quadaren.changqingtianxia.demo.BaseImageTask;
import com.quadaren.changqingtianxia.demo.R;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * @ClassName: XtomActivity
 */
public abstract class XtomActivity extends Activity {
	protected Activity mContext;// this
	protected Context mappContext;// 应用Context
	protected Intent mIntent;
	protected InputMethodManager mInputMethodManager;// 输入法
	public XtomImageWorker imageWorker;// 图片加载工具
	private XtomNetWorker netWorker;// 网络请求工具
	protected static final String NO_NETWORK = "无网络连接，请检查网络设置。";
	protected static final String FAILED_GETDATA_HTTP = "请求异常。";
	protected static final String FAILED_GETDATA_DATAPARSE = "数据异常。";
	/**
	 * Set by finish and onDestroy and returned by isDestroyed, so it reads true as soon as finish
	 * is called, before the platform destroys the activity.
	 */
	protected boolean isDestroyed = false;

	protected XtomActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XtomActivityManager.add(this);
		mContext = this;
		mappContext = getApplicationContext();
		imageWorker = new XtomImageWorker(mContext);
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// init runs only after the fields above are assigned, so the subclass hooks can already
		// use mContext, mIntent, imageWorker and mInputMethodManager.
		init();
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	protected void onDestroy() {
		// Set before any teardown, so code that checks isDestroyed while cleanup runs already sees
		// true.
		isDestroyed = true;
		super.onDestroy();
		XtomActivityManager.remove(this);
		stopNetThread();
		imageWorker.clearTasks();
		recyclePics();
		XtomToastUtil.cancelAllToast();
	}

	/**
	 * @Title: finish
	 */
	@Override
	public void finish() {
		isDestroyed = true;
		super.finish();
	}

	/**
	 * @ClassName: OnTaskExecuteListener
	 * @Description:网络请求回调监听
	 */
	private class OnTaskExecuteListener implements
			XtomNetWorker.OnTaskExecuteListener {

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
				Object data) {
			callBackForGetDataSuccess(task, data);
		}

		@Override
		public void onExecuteFailed(XtomNetWorker worker, XtomNetTask task,
				int errorType) {
			// -4 shows the no-network message. -3 has no break and falls through to -2, so both
			// reach callBackForGetDataFailed, which tells them apart by errorType. Any other code
			// is ignored.
			switch (errorType) {
			case -4:// 无网络
				noNetWork(task);
				break;
			case -3:// 数据异常

			case -2:// 请求异常
				callBackForGetDataFailed(errorType, task);
				break;
			}
		}
	}

	/**
	 * @Title: onKeyDown
	 * @Description: 监听BACK事件和MENU事件
	 * @param keyCode
	 * @param event
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu go to the subclass hook first, and the platform default runs only when the
		// hook returns false; a hook returning true consumes the key and skips the default
		// handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result = onKeyBack();
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_MENU:
			result = onKeyMenu();
			if (!result) {
				result = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * @Title: onKeyBack
	 * @Description: 标志了进入onKeyBack
	 * @return boolean
	 */
	protected abstract boolean onKeyBack();

	/**
	 * @Title: onKeyMenu
	 * @Description: 标志了进入onKeyMenu
	 * @return boolean
	 */
	protected abstract boolean onKeyMenu();

	/**
	 * @Title: init
	 * @Description: 初始化完成顺序
	 */
	private void init() {
		// Extras are read first so that findView and setListener can use them.
		getExras();
		findView();
		setListener();
	}

	/**
	 * @Title: getExras
	 * @Description: 获得之前页面传递的值
	 */
	protected abstract void getExras();

	/**
	 * @Title: findView
	 * @Description: 获得页面控件
	 */
	protected abstract void findView();

	/**
	 * @Title: setListener
	 * @Description: 设置页面监听器
	 */
	protected abstract void setListener();

	/**
	 * @Title: fresh
	 * @Description: 刷新页面
	 */
	public void fresh() {
	}

	/**
	 * @Title: getDataFromServer
	 * @Description: 从服务器获取数据
	 * @param task
	 */
	public void getDataFromServer(XtomNetTask task) {
		// The worker is created on the first request and reused afterwards, so one listener serves
		// every task of this activity.
		if (netWorker == null) {
			netWorker = new XtomNetWorker(mContext);
			netWorker
					.setOnTaskExecuteListener(new OnTaskExecuteListener());
		}
		netWorker.executeTask(task);
	}

	/**
	 * 
	 * @Title: callBeforeDataBack
	 * @Description: 网络请求开始类似onPreExecute
	 * @param task
	 */
	protected abstract void callBeforeDataBack(XtomNetTask task);

	/**
	 * 
	 * @Title: callAfterDataBack
	 * @Description: 网络请求完成类似onPostExecute
	 * @param task
	 */
	protected abstract void callAfterDataBack(XtomNetTask task);

	/**
	 * 
	 * @Title: noNetWork
	 * @Description: 无网络连接导致异常处理
	 * @param task
	 */
	protected void noNetWork(XtomNetTask task) {
		// The overloads chain from task to id to the no-argument toast, so a subclass can override
		// at whichever level it needs.
		noNetWork(task.getId());
	}

	/**
	 * 
	 * @Title: noNetWork
	 * @Description: 无网络连接导致异常处理
	 * @param dataId
	 */
	protected void noNetWork(int dataId) {
		noNetWork();
	}

	/**
	 * @Title: noNetWork
	 * @Description: 无网络连接导致异常处理
	 */
	protected void noNetWork() {
		XtomToastUtil.showLongToast(mContext, NO_NETWORK);
	}

	/**
	 * 
	 * @Title: callBackForGetDataFailed
	 * @Description: 网络请求错误导致异常处理
	 * @param errorType 错误码
	 * @param task
	 */
	protected void callBackForGetDataFailed(int errorType, XtomNetTask task) {
		callBackForGetDataFailed(errorType, task.getId());
	}

	/**
	 * 
	 * @Title: callBackForGetDataFailed
	 * @Description: 网络请求错误导致异常处理
	 * @param errorType 错误码
	 */
	protected void callBackForGetDataFailed(int errorType, int dataId) {
		// The text gets "TASKID:" and the id appended; for example, task id 5 with -2 shows the
		// request-error text followed by TASKID:5. Any other code shows nothing.
		switch (errorType) {
		case -2:// 请求异常
			XtomToastUtil.showLongToast(mContext, FAILED_GETDATA_HTTP
					+ "TASKID:" + dataId);
			break;

		case -3:// 数据异常
			XtomToastUtil.showLongToast(mContext,
					FAILED_GETDATA_DATAPARSE + "TASKID:" + dataId);
			break;
		}
	}

	/**
	 * 
	 * @Title: callBackForGetDataSuccess
	 * @Description: 网络请求成功
	 * @param task
	 * @param data
	 */
	protected abstract void callBackForGetDataSuccess(XtomNetTask task,
			Object data);

	/**
	 * Initialised during construction; getClass returns the runtime subclass, so the tag is the
	 * subclass's simple name.
	 */
	private String TAG = getLogTag();

	private String getLogTag() {
		return getClass().getSimpleName();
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

	/**
	 * Returns true only for null or the empty string; a blank string such as " " returns false.
	 */
	protected boolean isNull(String msg) {
		if (msg == null) {
			return true;
		}
		if ("".equals(msg)) {
			return true;
		}
		return false;
	}

	protected boolean isNetTasksFinished() {
		// Also true when no request was ever made, because the worker is then still null.
		return netWorker == null || netWorker.isNetTasksFinished();
	}

	private LayoutInflater mLayoutInflater;

	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		// Created from this activity on first use and cached for later calls.
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(this);
		}

		return mLayoutInflater;
	}

	private void recyclePics() {
		// Drops memory-cache entries tied to this activity before the pictures are recycled.
		XtomImageCache.get(this).removeCacheInMemByObj(this);
		XtomImageCache.get(this).recyclePics();
	}

	private void stopNetThread() {
		if (netWorker != null) {
			netWorker.cancelTasks();
		}
	}

	public boolean hasNetWork() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// There is no active network when getActiveNetworkInfo returns null.
		return info != null && info.isAvailable();
	}

	public void loadImage(String imgpath, ImageView image) {
		log_w("loadImage  imgpath = " + imgpath);
		URL url = null;
		// A malformed path is logged and the method returns without loading, leaving the ImageView
		// unchanged.
		try {
			url = new URL(imgpath);
		} catch (MalformedURLException e) {
			log_w("loadImage error");
			return;
		}
		imageWorker.loadImage(new BaseImageTask(image, url, this) {
			@Override
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}
		});
	}

	public boolean isWifi() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplication()
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Side effect: when the active network is not Wi-Fi, false is saved under the key "wifi";
		// the Wi-Fi case writes nothing.
		if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			XtomSharedPreferencesUtil.save(getApplication(), "wifi", false);
			return false;
		}
	}

}

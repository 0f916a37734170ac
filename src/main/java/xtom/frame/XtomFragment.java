/*
 * Base fragment that inflates its layout once, returns that same root view whenever a view is
 * asked for, and routes a net worker's events to abstract callbacks. Subclasses set the layout,
 * then find views and set listeners during onCreate, and send tasks through getDataFromServer. No
 * network shows a fixed toast, request and parse errors show a toast with the task id, and other
 * failure types are ignored. onDestroy cancels tasks, clears image loads and releases this
 * fragment's cached images.
 */
package xtom.frame;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetWorker;
import xtom.frame.util.XtomLogger;
import xtom.frame.util.XtomToastUtil;

/**
 * Fragment base: subclasses call setContentView before super.onCreate, which inflates that layout
 * into rootView and runs findView and setListener.
 */
public abstract class XtomFragment extends Fragment {
	protected static final String NO_NETWORK = "无网络连接，请检查网络设置。";
	protected static final String FAILED_GETDATA_HTTP = "请求异常。";
	protected static final String FAILED_GETDATA_DATAPARSE = "数据异常。";

	protected View rootView;
	protected Context mappContext;// 应用Context
	public XtomImageWorker imageWorker;
	private XtomNetWorker netWorker;
	/**
	 * Stays zero until setContentView is called; onCreate inflates whatever it holds.
	 */
	private int layoutId;
	private String TAG = getClass().getSimpleName();

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void callBeforeDataBack(XtomNetTask task);

	protected abstract void callAfterDataBack(XtomNetTask task);

	protected abstract void callBackForGetDataSuccess(XtomNetTask task, Object data);

	/** Stores the layout that onCreate inflates into rootView. */
	protected void setContentView(int layoutResID) {
		layoutId = layoutResID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mappContext = getActivity().getApplicationContext();
		imageWorker = new XtomImageWorker(getActivity());
		// Inflated with no parent; onCreateView hands out this same view instead of inflating a
		// new one.
		rootView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
		findView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is made once in onCreate; a re-created view hierarchy takes it from its old parent.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (netWorker != null) {
			// The worker exists only if a request was ever sent, since getDataFromServer makes it
			// on first use.
			netWorker.cancelTasks();
		}
		imageWorker.clearTasks();
		// Drops this fragment as an owner of every cached image; images that no other owner holds
		// leave the memory cache.
		XtomImageCache.get(mappContext).removeCacheInMemByObj(this);
	}

	/** 从服务器获取数据 */
	public void getDataFromServer(XtomNetTask task) {
		// The worker and its listener are made on the first request and reused for every later
		// one.
		if (netWorker == null) {
			netWorker = new XtomNetWorker(getActivity());
			netWorker.setOnTaskExecuteListener(new OnTaskExecuteListener());
		}
		netWorker.executeTask(task);
	}

	protected void noNetWork(XtomNetTask task) {
		noNetWork(task.getId());
	}

	/**
	 * The overloads chain down to one toast, so a subclass can override at whichever level it
	 * needs the task or its id.
	 */
	protected void noNetWork(int taskId) {
		noNetWork();
	}

	protected void noNetWork() {
		XtomToastUtil.showLongToast(getActivity(), NO_NETWORK);
	}

	protected void callBackForGetDataFailed(int type, XtomNetTask task) {
		callBackForGetDataFailed(type, task.getId());
	}

	protected void callBackForGetDataFailed(int type, int taskId) {
		// Only -2 and -3 show a toast; any other type does nothing. For example, type -3 on task
		// 37 shows the parse message followed by TASKID:37.
		switch (type) {
		case -2:
			XtomToastUtil.showLongToast(getActivity(), FAILED_GETDATA_HTTP + "TASKID:" + taskId);
			break;
		case -3:
			XtomToastUtil.showLongToast(getActivity(), FAILED_GETDATA_DATAPARSE + "TASKID:" + taskId);
			break;
		}
	}

	protected void log_w(String msg) {
		XtomLogger.w(TAG, msg);
	}

	protected boolean isNull(String str) {
		return str == null || "".equals(str);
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
		public void onExecuteSuccess(XtomNetWorker worker, XtomNetTask task, Object data) {
			callBackForGetDataSuccess(task, data);
		}

		@Override
		public void onExecuteFailed(XtomNetWorker worker, XtomNetTask task, int errorType) {
			// -4 no network; -3 data error and -2 request error go to callBackForGetDataFailed.
			switch (errorType) {
			case -4:
				noNetWork(task);
				break;
			case -3:
			case -2:
				callBackForGetDataFailed(errorType, task);
				break;
			}
		}
	}
}

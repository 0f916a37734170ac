package xtom.frame.net;

import java.util.ArrayList;

import org.json.JSONObject;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import xtom.frame.XtomConfig;
import xtom.frame.exception.HttpException;

/**
 * 网络请求执行者：每个任务一个后台线程，所有回调都在主线程
 */
public class XtomNetWorker {
	private static final String CHARSET = "UTF-8";
	private Context context;
	private OnTaskExecuteListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** Tasks between executeTask and their onPostExecute; only touched on the main thread. */
	private ArrayList<XtomNetTask> tasks = new ArrayList<XtomNetTask>();

	public XtomNetWorker(Context context) {
		this.context = context;
	}

	public void setOnTaskExecuteListener(OnTaskExecuteListener listener) {
		this.listener = listener;
	}

	/**
	 * Every task gets onPreExecute and onPostExecute; in between either onExecuteSuccess or
	 * onExecuteFailed with -4 (no network, nothing sent), -2 (request failed after the retries)
	 * or -3 (reply could not be parsed).
	 */
	public void executeTask(final XtomNetTask task) {
		// Added before any post, because post drops callbacks for tasks not in the list.
		tasks.add(task);
		// Queued before the network check, so even the no-network case starts with onPreExecute.
		post(task, 1, null);
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			post(task, -4, null);
			post(task, 2, null);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// Reset so that a reused task gets its full retries again.
				task.setTryTimes(0);
				JSONObject json = null;
				try {
					while (json == null) {
						try {
							json = task.getFiles() == null ? XtomHttpUtil.sendPOSTForJSONObject(task.getPath(), task.getParams(), CHARSET)
									: XtomHttpUtil.sendPOSTWithFilesForJSONObject(task.getPath(), task.getFiles(), task.getParams(), CHARSET);
						} catch (HttpException e) {
							// Example with TRYTIMES_HTTP = 1: the first failure makes 1 and
							// retries, the second makes 2 > 1 and reports -2. That is 1 +
							// TRYTIMES_HTTP attempts.
							task.setTryTimes(task.getTryTimes() + 1);
							if (task.getTryTimes() > XtomConfig.TRYTIMES_HTTP) {
								post(task, -2, null);
								break;
							}
						}
					}
					// After -2, json is still null, so parse is skipped and only the final 2
					// follows.
					if (json != null)
						post(task, 0, task.parse(json));
				} catch (Exception e) {
					// DataParseException, or a runtime error inside parse
					post(task, -3, null);
				}
				// Posted on every path, so each task gets exactly one onPostExecute.
				post(task, 2, null);
			}
		}.start();
	}

	/**
	 * Hands one callback to the main thread: 1 pre, 0 success, 2 post (ends the task), negative
	 * failed with that code. Dropped when the task was cancelled.
	 */
	private void post(final XtomNetTask task, final int what, final Object data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// One main-thread handler runs the posts in the order they were made, so 1 comes
				// first and 2 comes last.
				if (!tasks.contains(task))
					return;
				if (what == 1)
					listener.onPreExecute(XtomNetWorker.this, task);
				else if (what == 0)
					listener.onExecuteSuccess(XtomNetWorker.this, task, data);
				else if (what < 0)
					listener.onExecuteFailed(XtomNetWorker.this, task, what);
				else {
					// Removed before the listener runs, so isNetTasksFinished already counts this
					// task as done inside onPostExecute.
					tasks.remove(task);
					listener.onPostExecute(XtomNetWorker.this, task);
				}
			}
		});
	}

	/** Drops all tasks: their callbacks not yet delivered never arrive. */
	public void cancelTasks() {
		tasks.clear();
		// Only this worker's queued runnables are removed. Threads still running post later, and
		// the contains check drops those posts.
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isNetTasksFinished() {
		return tasks.isEmpty();
	}

	/**
	 * 网络任务执行回调，都在主线程调用
	 */
	public interface OnTaskExecuteListener {
		void onPreExecute(XtomNetWorker worker, XtomNetTask task);

		void onPostExecute(XtomNetWorker worker, XtomNetTask task);

		void onExecuteSuccess(XtomNetWorker worker, XtomNetTask task, Object data);

		void onExecuteFailed(XtomNetWorker worker, XtomNetTask task, int errorType);
	}
}

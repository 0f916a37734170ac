/*
 * Routes every network reply through a status check, logs in again when the server reports an
 * expired session, and then resends the requests that hit that error. A failed reply with
 * error_code 200 is queued in failedTasks, and only the first one queued triggers login(). When
 * the reply to the task with id 4 arrives, the user and token are stored, the new token is put
 * into each queued task, and those tasks are resent. Subclasses receive only the replies that are
 * not taken up by this cycle, through callBackForServerSuccess and callBackForServerFailed. The
 * class also has helpers for image loading, reading the saved token and checking for Wi-Fi.
 */
package com.quadaren.changqingtianxia.demo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.SysCache;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.XtomFragment;
import xtom.frame.exception.DataParseException;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomDeviceUuidFactory;
import xtom.frame.util.XtomSharedPreferencesUtil;

public abstract class BaseFragment extends XtomFragment {

	protected TextView titleTextView;
	protected ImageButton leftButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	
	public User getUser() {
		return SysCache.getUser();
	}

	@Override
	protected void callBackForGetDataSuccess(XtomNetTask task, Object data) {
		BaseResult result = (BaseResult) data;
		// Status 0 is a server failure and status 1 is success; any other status is dropped
		// without reaching a subclass callback.
		switch (result.getStatus()) {
		case 0:
			if(result.getError_code() == 200){
				if (failedTasks == null) {
					failedTasks = new ArrayList<XtomNetTask>();
				}
				failedTasks.add(task);
				// Only the first queued task starts a login. For example, if three requests fail
				// with 200, the queue sizes are 1, 2 and 3, so only the first calls login() and
				// the other two wait in the queue.
				if (failedTasks.size() > 1) {
					return;
				}
				login();
			}else{
				loginFailed(task);
				callBackForServerFailed(task, result);
			}
			break;
		case 1:
			if (task.getId() == 4) {
				// This expects data to be an MResult<User> with at least one object; get(0) throws
				// if the list is empty.
				User user = ((MResult<User>) data).getObjects().get(0);
				SysCache.setUser(user);
				String token = user.getToken();
				// Saving under "token" is what getToken() later reads.
				XtomSharedPreferencesUtil.save(mappContext, "token", token);
				if (failedTasks != null && failedTasks.size() > 0) {
					for (XtomNetTask failedTask : failedTasks) {
						// The stale token parameter is overwritten before each resend, and the
						// early return keeps this login reply away from callBackForServerSuccess.
						// If nothing was queued, the reply falls through to the subclass instead.
						failedTask.getParams().put("token", token);
						getDataFromServer(failedTask);
					}
					failedTasks.clear();
					return;
				}
			} 
			callBackForServerSuccess(task, result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新token
	 */
	private void login() {
		// The credentials come from the "username" and "password" preferences, not from the
		// current User object.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", XtomSharedPreferencesUtil.get(getActivity(), "username"));
		map.put("password", XtomSharedPreferencesUtil.get(getActivity(), "password"));
		map.put("deviceid", XtomDeviceUuidFactory.get(getActivity()));
		map.put("devicetype", "2");
		map.put("store_name", "360sf");
		map.put("appfrom", "1");
		map.put("mobile_type",android.os.Build.MODEL );
		map.put("company_id", "6");
		// If the version name cannot be looked up, "1.0" is sent instead.
		String version = "1.0";
		try {
			version = XtomBaseUtil.getAppVersionName(getActivity());
		} catch (PackageManager.NameNotFoundException e) {
		}
		map.put("lastloginversion", version);

		RequestInformation requestInformation = RequestInformation.LOGIN;
		// The reply is parsed into an MResult<User> so the id 4 branch above can cast it and read
		// the first User.
		getDataFromServer(new XtomNetTask(requestInformation.getTaskID(), requestInformation.getUrlPath(), map) {
			@Override
			public Object parse(JSONObject jsonObject) throws DataParseException {
				return new MResult<User>(jsonObject) {
					@Override
					public User parse(JSONObject jsonObject) throws DataParseException {
						return new User(jsonObject);
					}
				};
			}
		});
	}
	

	/**
	 * The queue is created lazily, and its size keeps at most one re-login pending at a time.
	 */
	private ArrayList<XtomNetTask> failedTasks;

	/** A failed re-login (task 4) drops the tasks waiting for it, so the next expired token logs in again. */
	private void loginFailed(XtomNetTask task) {
		if (task.getId() == 4 && failedTasks != null)
			failedTasks.clear();
	}

	@Override
	protected void callBackForGetDataFailed(int type, XtomNetTask task) {
		// A transport failure or lack of network also passes through loginFailed before the
		// framework's default handling, so a lost login reply cannot leave the queue blocked.
		loginFailed(task);
		super.callBackForGetDataFailed(type, task);
	}

	@Override
	protected void noNetWork(XtomNetTask task) {
		loginFailed(task);
		super.noNetWork(task);
	}

	protected abstract void callBackForServerSuccess(XtomNetTask task, BaseResult result);

	protected abstract void callBackForServerFailed(XtomNetTask task, BaseResult result);

	public ChangQingTianXiaApplication getMyApplication() {
		return (ChangQingTianXiaApplication) getActivity().getApplicationContext();
	}
	
	/**
	 * A malformed path is logged and the method returns, so the ImageView is not changed.
	 * BaseImageTask rounds the loaded bitmap's corners.
	 */
	public void loadImage(String imgpath, ImageView imageView) {
		log_w("loadImage  imgpath = " + imgpath);
		URL url;
		try {
			url = new URL(imgpath);
		} catch (MalformedURLException e) {
			log_w("loadImage error");
			return;
		}
		imageWorker.loadImage(new BaseImageTask(imageView, url, this) {
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}
		});
	}
	
	/**
	 * This works like loadImage but uses a plain XtomImageTask, so the bitmap is shown without
	 * rounding.
	 */
	public void loadImage1(String imgpath, ImageView imageView) {
		log_w("loadImage  imgpath = " + imgpath);
		URL url;
		try {
			url = new URL(imgpath);
		} catch (MalformedURLException e) {
			log_w("loadImage error");
			return;
		}
		imageWorker.loadImage(new XtomImageTask(imageView, url, this) {
			public void failed() {
				log_w("loadImage error2");
				super.failed();
			}
		});
	}


	public String getToken() {
		return XtomSharedPreferencesUtil.get(getActivity(), "token");
	}
	
	/**
	 * 判断当前网络是否是WIFI
	 */
	public boolean isWifi() {
		// If there is no active network or it is not Wi-Fi, "wifi" is saved as false; the true
		// case writes nothing.
		ConnectivityManager cManager = (ConnectivityManager) getMyApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		XtomSharedPreferencesUtil.save(getMyApplication(), "wifi", false);
		return false;
	}
}

/*
 * Builds the settings page: feedback (which needs a login), developer and about screens, an update
 * check, and a switch stored in preferences as "openwifi". The switch is kept as "1" (close icon)
 * or "2" (open icon). onCreate sets that value and the click handler flips it. The update entry
 * sends GET_INIT with the installed version and device id. A successful reply stores the SysInfo
 * in the application, shows the server version, and compares it with the installed one to open the
 * UpGrade dialog or show a "latest version" toast.
 */
package com.quadaren.changqingtianxia.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseFragment;
import com.quadaren.changqingtianxia.demo.ChangQingTianXiaApplication;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.UpGrade;
import com.quadaren.changqingtianxia.demo.activity.AboutSoftwareActivity;
import com.quadaren.changqingtianxia.demo.activity.DeveloperActivity;
import com.quadaren.changqingtianxia.demo.activity.FeedBackActivity;
import com.quadaren.changqingtianxia.demo.activity.LoginActivity;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.SysInfo;
import com.quadaren.changqingtianxia.demo.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class Settingfragment extends BaseFragment {
	private RelativeLayout fb,dev,rl_up,about_dszj;
	
	
	private UpGrade ug;
	private ImageButton wifi_show;
	private boolean open=false;
	private boolean isLogin;
	private boolean wifi;
	private LinearLayout layout;
	private TextView name;
	private ImageView avatar;
	
	private Activity activity;
	private TextView update;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity=getActivity();
		setContentView(R.layout.frag_setting);
		super.onCreate(savedInstanceState);
		// Brings the stored value to "1" or "2". An empty or missing value becomes "1" with the
		// close icon, "1" stays "1", and any other value, such as "x", becomes "2" with the open
		// icon. The click handler relies on the value not being missing.
		if (isNull(XtomSharedPreferencesUtil.get(mappContext, "openwifi"))) {
			wifi_show.setImageResource(R.drawable.close);
			XtomSharedPreferencesUtil.save(getMyApplication(), "openwifi", "1");
		} else {
			if (XtomSharedPreferencesUtil.get(mappContext, "openwifi").equals(
					"1")) {
				wifi_show.setImageResource(R.drawable.close);
				XtomSharedPreferencesUtil.save(getMyApplication(), "openwifi",
						"1");
			} else {
				wifi_show.setImageResource(R.drawable.open);
				XtomSharedPreferencesUtil.save(getMyApplication(), "openwifi",
						"2");
			}
			
		}

	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	protected void findView() {
		dev=(RelativeLayout) rootView.findViewById(R.id.dev);
		fb=(RelativeLayout) rootView.findViewById(R.id.fb);
		rl_up=(RelativeLayout) rootView.findViewById(R.id.rl_up);
		about_dszj=(RelativeLayout) rootView.findViewById(R.id.about_dszj);
		wifi_show=(ImageButton) rootView.findViewById(R.id.wifi_show);
		update=(TextView) rootView.findViewById(R.id.update);
	}
	/**
	 * Reads the device id from TelephonyManager. It is sent as device_sn in the init request.
	 */
	public String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
	}
	public void getSysInit() {
		Map<String, String> param = new HashMap<String, String>();
		// Used as the reported version when the package lookup fails.
		String versionName = "1.0.0";
		try {
			 versionName = XtomBaseUtil.getAppVersionName(getActivity());
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The server receives the installed version and the device id. Only the reply's android
		// version is used below.
		param.put("lastloginversion", versionName);
		param.put("device_sn",getDeviceId());
		RequestInformation info = RequestInformation.GET_INIT;
		// The success handler acts only on task id 15, so this request's id must be 15 for its
		// reply to be used.
		XtomNetTask task = new XtomNetTask(info.getTaskID(),
				info.getUrlPath(),
				param) {
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<SysInfo>(json) {

					@Override
					public SysInfo parse(JSONObject json)
							throws DataParseException {
						return new SysInfo(json);
					}
				};
			}
		};
		getDataFromServer(task);
	}
	@Override
	protected void setListener() {
		fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the flag fresh on each tap, because this fragment does not refresh it
				// elsewhere.
				isLogin=XtomSharedPreferencesUtil.getBoolean(mappContext,"isLogin");
				if(isLogin){
					Intent intent =new Intent(mappContext,FeedBackActivity.class);
					startActivity(intent);
				}else{
					// Records "feedback" as the pending action under "beforeOperate" before
					// opening the login screen.
					XtomSharedPreferencesUtil.save(getActivity(), "beforeOperate","feedback");
					Intent intent =new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		dev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mappContext, DeveloperActivity.class);
				startActivity(intent);
				
			}
		});
		rl_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSysInit();
			}
		});
		about_dszj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mappContext, AboutSoftwareActivity.class);
				startActivity(intent);
			}
		});
		wifi_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two stored states: "1" becomes "2" with the open icon, and
				// anything else becomes "1" with the close icon.
				if (XtomSharedPreferencesUtil.get(mappContext, "openwifi").equals("1")) {
					wifi_show.setImageResource(R.drawable.open);
					XtomSharedPreferencesUtil.save(getMyApplication(), "openwifi", "2");
				} else {
					wifi_show.setImageResource(R.drawable.close);
					XtomSharedPreferencesUtil.save(getMyApplication(), "openwifi", "1");
				}
			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask mNetTask) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask mNetTask) {

	}
	/**
	 * Casts the app-wide context to the project's Application class. This gives access to
	 * setSysInitInfo.
	 */
	public ChangQingTianXiaApplication getApplicationContext() {
		return (ChangQingTianXiaApplication) mappContext.getApplicationContext();
	}
	/**
	 * Creates one UpGrade on first use and reuses it, showing its alert on each later update.
	 */
	private void up() {
		if (ug == null) {
			ug = new UpGrade(getActivity());
		}
		ug.alert();
	}
	@Override
	protected void callBackForServerSuccess(XtomNetTask mNetTask,
			BaseResult result) {
		 switch (mNetTask.getId()) {
			case 15:
				MResult<SysInfo> objs = (MResult<SysInfo>) result;
				SysInfo sysInfo = objs.getObjects().get(0);
				// Stores the init info on the Application only when the first reply element is
				// present.
				if (sysInfo != null) {
					getApplicationContext().setSysInitInfo(sysInfo);
				}
				String newVersion = sysInfo.getAndroid_version();
				// Shows the version reported by the server under the "current version" label text.
				update.setText(getResources().getString(R.string.current_version) + newVersion);
				// Falls back to "1.0.0" when the installed version name cannot be read, which
				// matches the value sent with the request.
				String oldVersion = "1.0.0";
				try {
					oldVersion = XtomBaseUtil.getAppVersionName(getActivity());
				} catch (PackageManager.NameNotFoundException e) {
				}
				// BaseUtil.isNeedUpDate compares the installed version with the server version. A
				// true result opens the upgrade alert, and otherwise a toast says the app is
				// already up to date.
				boolean isUp = BaseUtil.isNeedUpDate(oldVersion, newVersion);
				if (isUp) {
					up();
				} else {
					XtomToastUtil.showShortToast(getActivity(),"当前已经是最新版本了哦！");
				}
				break;
			default:
				break;
			}

	}

	@Override
	protected void callBackForServerFailed(XtomNetTask mNetTask,
			BaseResult result) {
	}

	@Override
	protected void callBackForGetDataFailed(int code, int taskId) {
		super.callBackForGetDataFailed(code, taskId);
	}

	@Override
	protected void noNetWork(int taskId) {
		super.noNetWork(taskId);
	}

}

/*
 * Hosts a four-tab home screen in which each image button highlights its own icon, resets the
 * other three, toggles three divider lines and shows one fragment in a shared container through
 * ChangeFragment. ChangeFragment creates each fragment class at most once, tagged by its class
 * name, and hides the others instead of replacing them, so tab contents persist across switches.
 * On creation the first tab is shown and, if a "token" is stored, the push service is started and
 * a broadcast receiver is registered. A device id, either already bound or delivered by broadcast,
 * is sent to the server by saveDevice. onDestroy unregisters that receiver.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.fragment.Classificationfragment;
import com.quadaren.changqingtianxia.demo.fragment.Firstpagefragment;
import com.quadaren.changqingtianxia.demo.fragment.MyInfofragment;
import com.quadaren.changqingtianxia.demo.fragment.Settingfragment;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.push.PushUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import xtom.frame.XtomFragmentActivity;
import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class FirstPageActivity extends XtomFragmentActivity {

	private ImageButton fir_img1,fir_img2,fir_img3,fir_img4;
	private ImageButton imgbtn_right;
	private ImageView fir_line1,fir_line2,fir_line3;
	private PushReceiver pushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpage);
		super.onCreate(savedInstanceState);
		// The first tab is shown at startup, which matches setListener hiding fir_line1 as the
		// first tab's click handler does.
		ChangeFragment(Firstpagefragment.class);

		startPush();
	}

	@Override
	protected void onDestroy() {
		unregisterPushReceiver();

		super.onDestroy();
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask netTask) {
	}
	
	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {
	}

	@Override
	protected void callBackForGetDataSuccess(XtomNetTask netTask, Object netTaskResult) {
	}
	
	@Override
	protected void findView() {
		fir_img1 = (ImageButton) findViewById(R.id.fir_img1);
		fir_img2 = (ImageButton) findViewById(R.id.fir_img2);
		fir_img3 = (ImageButton) findViewById(R.id.fir_img3);
		fir_img4 = (ImageButton) findViewById(R.id.fir_img4);
		fir_line1 = (ImageView) findViewById(R.id.fir_line1);
		fir_line2 = (ImageView) findViewById(R.id.fir_line2);
		fir_line3 = (ImageView) findViewById(R.id.fir_line3);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		// Sets the divider state for the first tab being selected, since no click has happened
		// yet.
		fir_line1.setVisibility(View.INVISIBLE);
		fir_img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fir_img1.setImageDrawable(getResources().getDrawable(
						R.drawable.firstpageclick));
				fir_img3.setImageDrawable(getResources().getDrawable(
						R.drawable.my));
				fir_img4.setImageDrawable(getResources().getDrawable(
						R.drawable.setting));
				fir_img2.setImageDrawable(getResources().getDrawable(
						R.drawable.classification));
				fir_line1.setVisibility(View.INVISIBLE);
				fir_line2.setVisibility(View.VISIBLE);
				fir_line3.setVisibility(View.VISIBLE);
				ChangeFragment(Firstpagefragment.class);
			}
		});

		fir_img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fir_img1.setImageDrawable(getResources().getDrawable(
						R.drawable.firstpage));
				fir_img3.setImageDrawable(getResources().getDrawable(
						R.drawable.my));
				fir_img4.setImageDrawable(getResources().getDrawable(
						R.drawable.setting));
				fir_img2.setImageDrawable(getResources().getDrawable(
						R.drawable.classclick));
				fir_line1.setVisibility(View.INVISIBLE);
				fir_line2.setVisibility(View.INVISIBLE);
				fir_line3.setVisibility(View.VISIBLE);
				ChangeFragment(Classificationfragment.class);
			}
		});

		fir_img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fir_img1.setImageDrawable(getResources().getDrawable(
						R.drawable.firstpage));
				fir_img3.setImageDrawable(getResources().getDrawable(
						R.drawable.myclick));
				fir_img4.setImageDrawable(getResources().getDrawable(
						R.drawable.setting));
				fir_img2.setImageDrawable(getResources().getDrawable(
						R.drawable.classification));

				fir_line1.setVisibility(View.VISIBLE);
				fir_line2.setVisibility(View.INVISIBLE);
				fir_line3.setVisibility(View.INVISIBLE);
				ChangeFragment(MyInfofragment.class);
			}
		});

		fir_img4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fir_img1.setImageDrawable(getResources().getDrawable(
						R.drawable.firstpage));
				fir_img3.setImageDrawable(getResources().getDrawable(
						R.drawable.my));
				fir_img4.setImageDrawable(getResources().getDrawable(
						R.drawable.settingclick));
				fir_img2.setImageDrawable(getResources().getDrawable(
						R.drawable.classification));

				fir_line1.setVisibility(View.VISIBLE);
				fir_line2.setVisibility(View.VISIBLE);
				fir_line3.setVisibility(View.INVISIBLE);
				ChangeFragment(Settingfragment.class);
			}
		});
	}

	/**
	 * Shows the fragment of the given class and hides every other fragment in one transaction,
	 * adding it first if it is not yet present.
	 */
	public void ChangeFragment(Class<? extends Fragment> clazz) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		String fragmentTag = clazz.getName();
		// 开启Fragment事务
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// The class name is the tag, so a fragment added by an earlier call is found here and
		// reused with its state intact.
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (fragment == null) {
			// 如果fragment还没有 add过则新创建
			try {
				// Reflection needs a public no-argument constructor on the fragment class. Any
				// exception is swallowed.
				fragment = clazz.newInstance();
				// 获取到目标 fragmentId 并将目标fragment添加到 Activity中
				transaction.add(R.id.fragment_container, fragment,
						fragmentTag);
			} catch (Exception e) {
			}
		}
		// getFragments may return null when nothing has been added yet. A fragment added above in
		// this uncommitted transaction is not yet in this list.
		List<Fragment> fs = fragmentManager.getFragments();
		if (fs != null) {
			// 隐藏所有已经add过的fragment
			for (Fragment f : fs) {
				// Hiding is skipped only for the target, so on the first call, with an empty list,
				// nothing is hidden.
				if (!f.equals(fragment)) {
					transaction.hide(f);
				}
			}
		}
		// 显示目标fragment
		transaction.show(fragment);
		// 提交事务
		transaction.commit();
	}

	private void startPush(){
		// A missing token means no user is logged in. In that case push is not started, no
		// receiver is registered, pushReceiver stays null and onDestroy skips unregistering.
		if(XtomSharedPreferencesUtil.get(mContext, "token")==null){//未登录
			log_i("未登录，无需启动推动服务");
			return;
		}
		// If the device is not yet bound, the push service is started with the "api_key" metadata
		// value. Otherwise the stored uid is sent to the server immediately.
		if (!PushUtils.hasBind(getApplicationContext())){
			PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(this, "api_key"));
		}else{
			saveDevice(PushUtils.getuid(getApplicationContext()));
		}
		registerPushReceiver();
	}

	private void registerPushReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (pushReceiver == null) {
			pushReceiver = new PushReceiver();
			IntentFilter intentFilter = new IntentFilter("com.hemaapp.push.userId");
			intentFilter.addAction("com.hemaapp.push.msg");
			registerReceiver(pushReceiver, intentFilter);
		}
	}

	private void unregisterPushReceiver() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	private class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleEvent(intent);
		}

		/**
		 * The "userId" action forwards the received id to saveDevice. The "msg" action only logs
		 * whether unread flag "2" is set.
		 */
		private void handleEvent(Intent intent) {
			final String action = intent.getAction();
			if ("com.hemaapp.push.userId".equals(action)) {
				String userId = intent.getStringExtra("userId");
				saveDevice(userId);
			} else if ("com.hemaapp.push.msg".equals(action)) {
				if (PushUtils.getmsgreadflag(
						getApplicationContext(), "2")) {
					log_i("有未读推送");
				} else {
					log_i("无未读推送");
				}
			}
		}
	}

	/**
	 * 保存用户绑定信息
	 */
	public void saveDevice(String deviceID){

		// The request carries the stored token, the device id and devicetype "2".
		HashMap<String, String> params = new HashMap<>();
		RequestInformation action = RequestInformation.SAVE_DEVICE;
		params.put("token", XtomSharedPreferencesUtil.get(mContext, "token"));
		params.put("deviceid", deviceID);
		params.put("devicetype", "2");//设备类型

		// The response JSON is wrapped in an MResult whose items parse as BaseResult.
		getDataFromServer(new XtomNetTask(action.getTaskID(), action.getUrlPath(), params){

			@Override
			public Object parse(JSONObject json) throws DataParseException {
				return new MResult<BaseResult>(json){

					@Override
					public BaseResult parse(JSONObject json) throws DataParseException {
						return new BaseResult(json);
					}
				};
			}
		});
	}
}

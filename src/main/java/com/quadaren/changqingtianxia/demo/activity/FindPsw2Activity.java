/*
 * Second step of password recovery: it takes the temp_token and userName extras put by
 * FindPsw1Activity, has the user type a new password twice, and sends it with the token to the
 * server. resetPassword is called only when both entries are non-empty and equal. Success for id
 * 10 logs in with the stored user name and the new password. Success for id 4 writes the returned
 * user's details and the login flags to shared preferences, then closes the screen. Failures for
 * either id only toast the server's message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 
 * 
 * 找回密码界面2
 * 
 */
public class FindPsw2Activity extends BaseActivity {
	private ImageButton button_title_left;
	private TextView text_title;
	private EditText new_password1;
	private EditText new_password2;
	private Button finish;
	private String temp_token;
	private String userName;
	/**
	 * new_psw1 is set on the finish tap and read again by the later callbacks, so it must still
	 * hold the submitted password when login succeeds and the password is saved.
	 */
	private String new_psw1, new_psw2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views from activity_findpsw2 already exist
		// if the base class setup looks them up.
		this.setContentView(R.layout.activity_findpsw2);
		super.onCreate(savedInstanceState);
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
	protected void findView() {
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		new_password1 = (EditText) findViewById(R.id.new_password1);
		new_password2 = (EditText) findViewById(R.id.new_password2);
		finish = (Button) findViewById(R.id.finish);
	}

	@Override
	protected void getExras() {
		// These keys must match the putExtra calls in FindPsw1Activity; a missing extra leaves the
		// field null.
		temp_token = getIntent().getStringExtra("temp_token");
		userName = getIntent().getStringExtra("userName");
	}

	public void resetPassword() {
		RequestInformation task=RequestInformation.RESET_PASSWORD;
		Map<String, String> params = new HashMap<String, String>();
		params.put("temp_token", temp_token);
		// Only new_psw1 is sent; by the time this runs, the click handler has confirmed it equals
		// new_psw2.
		params.put("new_password", new_psw1);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(task.getTaskID(), task.getUrlPath(), params) {

			@Override
			public BaseResult parse(JSONObject jsonobj) throws DataParseException {
				return new BaseResult(jsonobj);
			}
		});
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.set_password);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new_psw1 = new_password1.getText().toString().trim();
				new_psw2 = new_password2.getText().toString().trim();
				// Both boxes are trimmed first, so outer spaces are neither compared nor stored: "
				// abc " and "abc" count as equal.
				if (isNull(new_psw1) || isNull(new_psw2)) {
					XtomToastUtil.showShortToast(FindPsw2Activity.this, R.string.nonewpassword);
				} else {
					if (!new_psw1.equals(new_psw2)) {
						XtomToastUtil.showShortToast(FindPsw2Activity.this, R.string.newpsw_error);
					} else {
						// 自动登录
						resetPassword();
					}
				}
			}
		});
	}

	/**
	 * 在从服务器获得数据后查询数据前所要执行的操作
	 * 
	 * @param task
	 *            在异步任务执行前
	 */
	protected void callBeforeDataBack(XtomNetTask task) {

	}

	/**
	 * 在从服务器获得数据后查询数据后所要执行的操作
	 * 
	 * @param task
	 *            在异步任务执行后
	 */
	protected void callAfterDataBack(XtomNetTask task) {

	}
	/***
	 * 在从服务器获取数据后，执行查询数据成功后所要执行的操作 例如：
	 * <p>
	 * 1 若成功查询到数据，则进行相关UI显示
	 * <p>
	 * 2 若查询不到数据，或获得的数据为空，则有相关提醒措施
	 * 
	 * @param task
	 *            在异步任务执行后
	 * @param result
	 *            查询返回结果
	 */
	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 10:
			// login is inherited; it gets the user name from the first step and the password just
			// set.
			login(userName, new_psw1);
			break;
		case 4:
			// This is an unchecked cast to an MResult of User. Only the first object is read, and
			// it is assumed to be present.
			MResult<User> mResult = (MResult<User>) result;
			User user = mResult.getObjects().get(0);
			XtomSharedPreferencesUtil.save(mContext, "isLogin", true);
			XtomSharedPreferencesUtil.save(mContext, "automaticlogin", "on");
			XtomSharedPreferencesUtil.save(mContext, "username", user.getUsername());
			// The stored password is the local new_psw1, not a value from the reply.
			XtomSharedPreferencesUtil.save(mContext, "password", new_psw1);
			XtomSharedPreferencesUtil.save(mContext, "nickname", user.getNickname());
			XtomSharedPreferencesUtil.save(mContext, "client_id", user.getId());
			XtomSharedPreferencesUtil.save(mContext, "token", user.getToken());
			// finish runs only after all seven preference writes.
			finish();
			break;
		}
	}
	/***
	 * 在从服务器获取数据后，执行查询数据失败后所要执行的操作
	 * 
	 * @param task
	 *            在异步任务执行后
	 * @param result
	 *            查询返回结果
	 */
	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 10:
			// On failure the screen stays open with the typed passwords, so finish can be tapped
			// again.
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 4:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		}
	}
}

/*
 * Logs a user in with a phone-number user name and a password, then registers the device and
 * closes the screen. Leaving the name field with text that is not an 11-digit number starting with
 * 1 and then 3–8 only shows a warning; login itself checks only that both fields are non-empty. On
 * the id-4 success, the user's details, the typed password and the token go into shared
 * preferences, saveDevice sends the device id, and the case falls through to finish. Failures of
 * either request show the server message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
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

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class LoginActivity extends BaseActivity {

	private TextView text_title;
	private Button login, register;
	private EditText loginname, password;
	private String userName, psw;
	private ImageButton forgetpsw, back;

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

		text_title = (TextView) this.findViewById(R.id.text_title);
		register = (Button) this.findViewById(R.id.button_title_right);
		loginname = (EditText) this.findViewById(R.id.username);
		password = (EditText) this.findViewById(R.id.password);
		login = (Button) this.findViewById(R.id.login);
		forgetpsw = (ImageButton) this.findViewById(R.id.forgetpsw);
		back = (ImageButton) this.findViewById(R.id.button_title_left);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {

		text_title.setText(R.string.login);
		register.setText(R.string.register);
		back.setOnClickListener(new View.OnClickListener() { // 返回

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});

		// 失去焦点，验证手机号
		loginname.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (!hasFocus) {
					userName = loginname.getText().toString().trim();
					// 11 digits: a leading 1, then 3–8, then nine more; for example 13812345678
					// passes while 12812345678 warns.
					if (!userName.matches("^[1][3-8]\\d{9}$")) {
						XtomToastUtil.showShortToast(LoginActivity.this,
								R.string.reg_name_error);
					}
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() { // 注册

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(mContext,
								RegisterActivity.class);
						startActivity(intent);
					}
				});
		// 设置忘记密码监听
		forgetpsw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPsw1Activity.class);
				startActivity(intent);

			}
		});
		login.setOnClickListener(new View.OnClickListener() { // 登陆

					@Override
					public void onClick(View arg0) {

						// Unlike the focus check, these values are not trimmed before being sent.
						userName = loginname.getText().toString();
						psw = password.getText().toString();

						if (isNull(userName)) {
							XtomToastUtil.showShortToast(LoginActivity.this,
									R.string.nousername);
						} else if (isNull(psw)) {
							XtomToastUtil.showShortToast(LoginActivity.this,
									R.string.nopassword);
						} else {
							// Hides the soft keyboard from whichever field holds focus before the
							// request starts.
							if (loginname.isFocused()) {
								mInputMethodManager.hideSoftInputFromWindow(
										loginname.getWindowToken(), 0);
							}
							if (password.isFocused()) {
								mInputMethodManager.hideSoftInputFromWindow(
										password.getWindowToken(), 0);
							}
							login(userName, psw);
						}
					}
				});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {

	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {

		switch (task.getId()) {
			case 4:
				// The login response carries the user as its first object; its token is saved
				// before saveDevice so that getToken can supply it.
				User user = ((MResult<User>) result).getObjects().get(0);

				XtomSharedPreferencesUtil.save(mContext, "isLogin", true);
				XtomSharedPreferencesUtil.save(mContext,
						"automaticlogin", "on");
				XtomSharedPreferencesUtil.save(mContext, "username",
						user.getUsername());
				// The password is taken again from the field, not from the user object.
				XtomSharedPreferencesUtil.save(mContext, "password",
						password.getText().toString());
				XtomSharedPreferencesUtil.save(mContext, "nickname", user.getNickname());
				XtomSharedPreferencesUtil.save(mContext, "client_id",
						user.getId());
				XtomSharedPreferencesUtil.save(mContext, "token",
						user.getToken());
				// There is no break here, so after queuing the device request the code falls into
				// case 56 and the screen finishes.
				saveDevice();
			// Reached both by the fall-through above and by the id-56 success on its own.
			case 56:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
			case 4:
				XtomToastUtil.showShortToast(LoginActivity.this, result.getMsg());
				break;
			case 56:
				XtomToastUtil.showShortToast(LoginActivity.this, result.getMsg());
				break;
			default:
				break;
		}
	}

	@Override
	public void saveDevice() {
		HashMap<String, String> params = new HashMap<String, String>();

		RequestInformation requestInformation = RequestInformation.SAVE_DEVICE;

		params.put("token", getToken());
		params.put("deviceid", getPhoneDeviceId());
		// The device type is sent as a fixed value.
		params.put("devicetype", "2");

		XtomNetTask netTask = new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), params) {

			@Override
			public Object parse(JSONObject json) throws DataParseException {
				// The device reply is parsed only as a plain MResult<BaseResult>; nothing is read
				// from its objects on success.
				return new MResult<BaseResult>(json) {

					@Override
					public BaseResult parse(JSONObject json)
							throws DataParseException {
						return new BaseResult(json);
					}
				};
			}
		};
		getDataFromServer(netTask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}
}

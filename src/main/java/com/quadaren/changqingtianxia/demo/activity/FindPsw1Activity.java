/*
 * First step of password recovery: the user enters a mobile number, asks for a verification code,
 * and submits that code to get a temporary token. A send tap checks that the number is non-empty
 * and calls verifyUser. Success for id 45 then calls getCode, and success for id 1 shows a masked
 * copy of the number and starts a FindPswCountdown thread over the send and resend views. The next
 * button submits the code through verifyCode. Success for id 2 opens FindPsw2Activity with the
 * temp token and the number, then closes this screen. The mobile field is shared state: the focus
 * and send listeners set it, and the requests and showcodeinfor read it.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.TempToken;
import com.quadaren.changqingtianxia.demo.util.FindPswCountdown;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 
 * 
 * 找回密码界面1
 * 
 */
public class FindPsw1Activity extends BaseActivity {
	private ImageButton back;
	private TextView title, second, timeunit, codeprompt;
	private EditText phone, input_code;
	private Button send, sendagain, next;
	private LinearLayout llay_code;
	private boolean click = false;
	/**
	 * mobile is overwritten on every focus change and send tap. The resend, verify and masking
	 * steps all use whatever number was in the box at the last of those events.
	 */
	private String mobile, code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views from activity_findpsw1 already exist
		// if the base class setup looks them up.
		this.setContentView(R.layout.activity_findpsw1);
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
		back = (ImageButton) findViewById(R.id.button_title_left);
		title = (TextView) findViewById(R.id.text_title);
		phone = (EditText) findViewById(R.id.mobile);
		codeprompt = (TextView) findViewById(R.id.sendcode_text);
		input_code = (EditText) findViewById(R.id.input_code);
		send = (Button) findViewById(R.id.send);
		sendagain = (Button) findViewById(R.id.sendagain);
		second = (TextView) findViewById(R.id.second);
		timeunit = (TextView) findViewById(R.id.timeunit);
		llay_code = (LinearLayout) findViewById(R.id.llay_code);
		next = (Button) findViewById(R.id.next);
	}
	@Override
	protected void getExras() {
		
	}
	/**
	 * 获取验证码
	 * 
	 */
	public void getCode(String mobile) {
		RequestInformation task = RequestInformation.GET_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(task.getTaskID(), task.getUrlPath(), params) {

			@Override
			public BaseResult parse(JSONObject jsonobj) throws DataParseException {
				return new BaseResult(jsonobj);
			}
		});
	}

	/**
	 * 验证code
	 * 
	 * @param mobile
	 * @param code
	 */
	public void verifyCode(String mobile, String code) {
		RequestInformation task = RequestInformation.VERIFY_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		params.put("code", code);
		getDataFromServer(new XtomNetTask(task.getTaskID(), task.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject jsonobj) throws DataParseException {
				// The verify reply is parsed as an MResult of TempToken, and
				// callBackForServerSuccess casts back to that type, so the two must stay in step.
				return new MResult<TempToken>(jsonobj) {
					@Override
					public TempToken parse(JSONObject jsonobj) throws DataParseException {
						return new TempToken(jsonobj);
					}
				};
			}
		});
	}
	/**
	 * 显示验证码信息
	 * 
	 */
	public void showcodeinfor() {
		codeprompt.setVisibility(View.VISIBLE);
		String str = getResources().getString(R.string.showcodeinfor);
		// mobile must be at least 11 characters, or substring throws. For example, 13812345678 is
		// shown as 138****5678 after the prompt text. The send path checks only for emptiness; the
		// regex on focus loss is the only length check, and it merely warns.
		String codephonenum1 = mobile.substring(0, 3);
		String codephonenum2 = mobile.substring(7, 11);
		codeprompt.setText(str + codephonenum1 + "****" + codephonenum2);
	}
	/**
	 * 重发验证码
	 * 
	 * @param sendagain
	 */
	public void sendCodeAgain(Button sendagain) {
		// Replaces the field with the given button and recolors its text. A tap on it then asks
		// for a code for the current mobile without repeating verifyUser.
		this.sendagain = sendagain;
		sendagain.setTextColor(getResources().getColor(R.color.bg_btn_submit));
		sendagain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getCode(mobile);
			}
		});
	}
	/**
	 * find userName
	 * 
	 */
	public void verifyUser(String mobile) {
		RequestInformation task = RequestInformation.VERIFY_USER;
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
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
		title.setText(R.string.find_psw);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mobile = phone.getText().toString().trim();
				// The pattern accepts exactly 11 digits that start with 1 and whose second digit
				// is 3 to 8: 13812345678 passes, 12812345678 fails. The toast appears only when
				// focus leaves the box, and nothing is blocked.
				if (!hasFocus && !mobile.matches("^[1][3-8]\\d{9}$")) {
					XtomToastUtil.showShortToast(FindPsw1Activity.this, R.string.reg_name_error);
				}
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click = true;
				mobile = phone.getText().toString().trim();
				// An empty number stops here with a toast; a non-empty but malformed number still
				// goes on to verifyUser.
				if (isNull(mobile)) {
					XtomToastUtil.showShortToast(FindPsw1Activity.this, R.string.nousername);
				} else {
					verifyUser(mobile);
				}
			}
		});
		if (click == true) {
			send.setClickable(false);
		}
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				code = input_code.getText().toString().trim();
				if (isNull(code)) {
					XtomToastUtil.showShortToast(mContext, R.string.nocode);
				} else {
					// The code is checked against the stored mobile field, which is not re-read
					// from the box here.
					verifyCode(mobile, code);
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
	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 1:
			showcodeinfor();
			// The countdown runs on its own thread and receives this activity plus the timer,
			// button and code-row views it updates.
			new Thread(new FindPswCountdown(this, second, send, sendagain, timeunit, llay_code)).start();
			break;
		case 2:
			// This unchecked cast holds only because verifyCode's parser builds an MResult of
			// TempToken. The first item is assumed to be present.
			MResult<TempToken> mResult = (MResult<TempToken>) result;
			String temp_token = mResult.getObjects().get(0).getTemp_token();
			Intent it = new Intent(mContext, FindPsw2Activity.class);
			it.putExtra("temp_token", temp_token);
			it.putExtra("userName", mobile);
			startActivity(it);
			// finish takes this step off the back stack, so backing out of the second step does
			// not return here.
			finish();
			break;
		case 45:
			// Success for id 45 goes straight on to a code request for the same number.
			getCode(mobile);
			break;
		}
	}
	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		// Every handled id only toasts the server message; fields and listeners are left as they
		// were, so the user can retry.
		switch (task.getId()) {
		case 1:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 2:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 45:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		}
	}
}

/*
 * Registers a new account by phone number in three server steps: the send button checks the typed
 * number with the server, a successful check requests an SMS code, and the next button submits the
 * number and code for verification. All replies arrive in callBackForServerSuccess and
 * callBackForServerFailed, which tell the steps apart by task id and chain them, so the code is
 * requested from inside the user-check reply rather than by the button. The fields userName and
 * protocolRefused are shared between the listeners and these callbacks. A verified code opens
 * AccountSetActivity with the returned temp token only while protocolRefused is false.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.quadaren.changqingtianxia.demo.util.RegisterCountdown;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

public class RegisterActivity extends BaseActivity {

	private ImageButton back;
	private TextView title, codeprompt, second, timeunit;
	private EditText phone, input_code;
	private LinearLayout llay_code;
	private Button next, send, sendagain;
	private ImageButton pro_select;
	private Button protocol;

	/**
	 * Holds the last trimmed text of the code box, set just before verifyCode is called.
	 */
	private String code;
	private boolean userok, codeok;
	/**
	 * The trimmed phone number last read from the phone box; the code request, the masked prompt
	 * and the intent to AccountSetActivity all use this shared value, so they follow whatever was
	 * read most recently.
	 */
	private String userName;
	
	/**
	 * Starts false, so a user who never taps the tick is treated as having agreed.
	 */
	private boolean protocolRefused = false;
	private boolean click = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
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
		phone = (EditText) findViewById(R.id.phone);
		codeprompt = (TextView) findViewById(R.id.sendcode_text);
		input_code = (EditText) findViewById(R.id.input_code);
		send = (Button) findViewById(R.id.send);
		sendagain = (Button) findViewById(R.id.sendagain);
		second = (TextView) findViewById(R.id.second);
		timeunit = (TextView) findViewById(R.id.timeunit);
		llay_code = (LinearLayout) findViewById(R.id.llay_code);
		next = (Button) findViewById(R.id.next);
		pro_select = (ImageButton) findViewById(R.id.pro_select);
		protocol = (Button) findViewById(R.id.protocol);
	}

	@Override
	protected void getExras() {

	}

	//异步线程发送请求进行用户名验证
	public void verifyUser(String phone) {
		// The reply is parsed as a plain BaseResult because only success or failure and the
		// message are used afterwards.
		RequestInformation requestinformation = RequestInformation.CHECK_USERNAME;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(requestinformation.getTaskID(),
				requestinformation.getUrlPath(), params) {
			public BaseResult parse(JSONObject obj) throws DataParseException {
				return new BaseResult(obj);
			}
		});

	}

	// 异步线程发送请求获取验证码
	public void getCode(String phone) {
		// Called from the case-9 success branch and from the resend button only; the send button
		// never calls it directly.
		RequestInformation requestinformation = RequestInformation.GET_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(requestinformation.getTaskID(),
				requestinformation.getUrlPath(), params) {
			public BaseResult parse(JSONObject obj) throws DataParseException {
				return new BaseResult(obj);
			}
		});
	}

	// 异步线程发送请求进行验证码验证
	public void verifyCode(String userName, String code) {
		RequestInformation requestinformation = RequestInformation.VERIFY_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("code", code);
		getDataFromServer(new XtomNetTask(requestinformation.getTaskID(),
				requestinformation.getUrlPath(), params) {
			// The object built here is what reaches callBackForServerSuccess as netResult, which
			// is why case 2 there can cast it to MResult<TempToken> and read getObjects().
			public Object parse(JSONObject obj) throws DataParseException {
				return new MResult<TempToken>(obj) {

					@Override
					public TempToken parse(JSONObject obj)
							throws DataParseException {
						return new TempToken(obj);
					}
				};
			}

		});
	}

	// 以TextView形式提示验证码已发送至的手机号（中间四位隐藏）
	public void showcodeinfor() {
		codeprompt.setVisibility(View.VISIBLE);
		String prompt = this.getResources().getString(R.string.showcodeinfor);
		// substring(7, 11) needs at least 11 characters or it throws
		// StringIndexOutOfBoundsException. Example: 13912345678 gives 139 + **** + 5678, keeping
		// the first three and last four digits.
		String name1 = userName.substring(0, 3);
		String name2 = userName.substring(7, 11);
		codeprompt.setText(prompt + name1 + "****" + name2);
	}

	
	//重发 即再次请求验证码
	public void sendCodeAgain(Button sendagain) {
		// The passed button replaces the field, then is colored and wired so a press requests a
		// new code for the current userName without repeating the user check.
		this.sendagain = sendagain;
		this.sendagain.setTextColor(getResources().getColor(R.color.bg_btn_submit));
		this.sendagain.setOnClickListener(new View.OnClickListener() {// 重新发送验证码事件
					
					public void onClick(View v) {
						getCode(userName);
					}
				});
	}

	@Override
	protected void setListener() {
		title.setText(R.string.register);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		
		pro_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// protocolRefused is true when the user has NOT agreed to the protocol. The icon switches
				// to "notagree" on the first tap and back to "agree" on the next.
				if (!protocolRefused) {
					protocolRefused = true;
					pro_select.setImageResource(R.drawable.notagree);
				} else {
					protocolRefused = false;
					pro_select.setImageResource(R.drawable.agree);
				}
			}
		});
		
		protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProtocolActivity.class);
				startActivity(intent);
			}
		});
		//用户名验证，失去焦点
				phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {// 失去焦点
							userName = phone.getText().toString().trim();
							Log.e("limin", "userName" + userName);
							// The pattern accepts exactly 11 digits starting with 1 and a second
							// digit from 3 to 8, e.g. 13800000000 passes and 12800000000 fails. A
							// mismatch only shows a toast; it does not stop a later send.
							if (!userName.matches("^[1][3-8]\\d{9}$")) {
								XtomToastUtil.showShortToast(RegisterActivity.this,
										R.string.reg_name_error);
							}

						}
					}
				});
		//点击发送按钮获取验证码
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click = true;
				// The send path goes through verifyUser first; the code itself is requested later
				// from the case-9 reply.
				userName = phone.getText().toString().trim();
				if (isNull(userName)) {
					XtomToastUtil.showShortToast(RegisterActivity.this,
							R.string.nousername);
				} else {
					verifyUser(userName);
				}
			}
		});

		// 发送按钮点击
		if (click) {
			send.setClickable(false);
		}
		//验证码匹配
		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//获取验证码编辑框的输出信息
				code = input_code.getText().toString().trim();//去除空格
				// The phone box is reread here, so the pair sent for verification is the currently
				// typed number and code.
				userName = phone.getText().toString().trim();
				
				if (isNull(userName)) {
					XtomToastUtil.showShortToast(RegisterActivity.this,
							R.string.nousername);
				} else if (isNull(code)) {
					XtomToastUtil.showShortToast(mContext,
							R.string.nocode);
				} else {
					verifyCode(userName, code);
				}
			}
		});

	}

	@Override
	protected void callBeforeDataBack(XtomNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask netTask, BaseResult netResult) {
		// Each case moves the flow on: case 9 asks for a code, case 1 reports it sent and starts
		// the countdown, case 2 ends registration.
		switch (netTask.getId()) {
		case 1://发送验证码
			showcodeinfor();// 设置TextView显示
			// A new countdown thread starts on every successful code request, resends included,
			// and is handed the second and unit labels, both send buttons and the code row.
			Thread thread = new Thread(new RegisterCountdown(this, second, send, sendagain,
					timeunit,// 开启线程
					llay_code));
			thread.start();
			break;
		case 2:// 验证码验证
			// Task 2 is code verification. A successful check still does nothing beyond a toast
			// until the protocol is agreed (protocolRefused false).
			MResult<TempToken> result2 = (MResult<TempToken>) netResult;
			// get(0) requires the reply to carry at least one TempToken; an empty list throws
			// IndexOutOfBoundsException.
			String temp_token = result2.getObjects().get(0).getTemp_token();
			if(!protocolRefused){
			// 跳转到注册设置用户名、密码页面
			Intent intent = new Intent(mContext,
					AccountSetActivity.class);
			intent.putExtra("username", userName);
			intent.putExtra("temp_token", temp_token);
			startActivity(intent);
			// Finishing removes the registration screen from the back stack, so Back from
			// AccountSetActivity does not return here.
			finish();
			}else{
				XtomToastUtil.showShortToast(this, R.string.agree_pro);
			}
			break;
		case 9:// 用户名验证通过后请求验证码
			getCode(userName);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void callBackForServerFailed(XtomNetTask netTask, BaseResult baseResult) {
		// The three steps report failure the same way, by toasting the server's message; other
		// task ids are ignored.
		switch (netTask.getId()) {
		case 1:
			XtomToastUtil.showShortToast(RegisterActivity.this,
					baseResult.getMsg());
			break;
		case 2:
			XtomToastUtil.showShortToast(RegisterActivity.this,
					baseResult.getMsg());
			break;
		case 9:
			XtomToastUtil.showShortToast(RegisterActivity.this,
					baseResult.getMsg());
			break;
			
		default:
			break;
		}
		
	}

	

}

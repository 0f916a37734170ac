/*
 * Runs the first step of changing the account's phone number: it shows the number stored under
 * "username" in shared preferences, sends a verification code to it and checks the code the user
 * types. Requests chain through the server callbacks by task id. Tapping send runs verifyUser,
 * whose success branch for task 45 calls getCode. The task 1 success then shows the masked number
 * and starts a countdown thread over the send, resend and timer views. Tapping next runs
 * verifyCode, and the task 2 success opens BindMobileActivity and closes this screen. A failure of
 * any of the three tasks shows the server's message, and callAfterDataBack cancels the progress
 * dialog for all three.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.quadaren.changqingtianxia.demo.util.ChangeMobileCountdown;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class ChangeMobileActivity  extends BaseActivity {
	private ImageButton back;
	private TextView title;
	
	private TextView phone;
	private EditText input_code;
	private Button send;
	private Button sendagain;
	private TextView second;
	private TextView codeprompt;
	/**
	 * Read from shared preferences in setListener; showcodeinfor expects at least 11 characters.
	 */
	private String mobile;
    private String code;
    private TextView timeunit;
    private LinearLayout llay_code;
    private Button next;
    private boolean userok=false;
    private boolean codeok=false;
    private boolean click=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changemobile);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
	@Override
	protected void findView() {
		back=(ImageButton)findViewById(R.id.button_title_left);
		title=(TextView)findViewById(R.id.text_title);
		phone=(TextView)findViewById(R.id.phone);
		
		codeprompt=(TextView)findViewById(R.id.sendcode_text);
		input_code=(EditText)findViewById(R.id.input_code);
		send=(Button)findViewById(R.id.send);
		sendagain=(Button)findViewById(R.id.sendagain);
		second=(TextView)findViewById(R.id.second);
		timeunit=(TextView)findViewById(R.id.timeunit);
	    llay_code=(LinearLayout)findViewById(R.id.llay_code);
	    next=(Button)findViewById(R.id.next);
	}

	@Override
	protected void getExras() {
		
	}

	/**
	 * 获取验证码
	 */
	public void getCode(String mobile){
		RequestInformation inf = RequestInformation.GET_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the number with a fixed company_id; the reply is parsed only as a BaseResult
		// status.
		params.put("username", mobile);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(inf.getTaskID(), inf.getUrlPath(),
				params) {

			@Override
			public BaseResult parse(JSONObject o) throws DataParseException {
				return new BaseResult(o);
			}
		});
	}

	/**
	 * 显示发送验证码到某某
	 */
	public void showcodeinfor() {
		codeprompt.setVisibility(View.VISIBLE);
		String message = getResources().getString(R.string.showcodeinfor);
		// Masks the middle four digits of an 11-digit number, so "13812345678" shows as
		// "138****5678"; a shorter number throws StringIndexOutOfBoundsException.
		String first = mobile.substring(0, 3);
		String last = mobile.substring(7, 11);
		codeprompt.setText(message + first + "****" + last);
	}

	/**
	 * 再次发送验证码
	 */
	public void sendCodeAgain(Button sendBtn) {
		// Replaces the sendagain field with the given button, colors it as active and makes a tap
		// request a fresh code for the same number.
		sendagain=sendBtn;
		sendagain.setTextColor(getResources().getColor(R.color.bg_btn_submit));
		sendagain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode(mobile);
			}
		});
	}
	/**
	 * 验证短信验证码是否正确
	 */
	public void verifyCode(String mobile,String code){
		// Sends the number with the typed code; a success reply carries TempToken entries, read in
		// the task 2 branch.
		RequestInformation inf = RequestInformation.VERIFY_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		params.put("code", code);
		getDataFromServer(new XtomNetTask(inf.getTaskID(), inf.getUrlPath(),
				params) {

			@Override
			public Object parse(JSONObject o) throws DataParseException {
				return new MResult<TempToken>(o) {
					@Override
					public TempToken parse(JSONObject o)
							throws DataParseException {
						return new TempToken(o);
					}
				};
			}
		});
	}
	/**
	 * 检验帐号是否存在
	 */
	public void verifyUser(String mobile) {
		// Asks the server about an account for this number; only the success branch for task 45
		// leads on to getCode.
		RequestInformation inf = RequestInformation.VERIFY_USER;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(inf.getTaskID(), inf.getUrlPath(),
				params) {

			@Override
			public BaseResult parse(JSONObject o) throws DataParseException {
				return new BaseResult(o);
			}
		});
	}

	@Override
	protected void setListener() {
		title.setText(R.string.change_phone);
		
		// Every request below uses this stored number, not anything from the intent.
		mobile=XtomSharedPreferencesUtil.get(mContext, "username");
		phone.setText(mobile);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//输入验证码
		input_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This only switches the next button to its active background; clearing the field
				// leaves that background in place.
				if(s.length()>0){
				next.setBackgroundResource(R.drawable.select_next);
				}
			}
		});

		send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click=true;
					// An empty stored number stops here with a toast instead of a request.
					if (isNull(mobile)) {
						XtomToastUtil.showShortToast(ChangeMobileActivity.this,
								R.string.nousername);
					} else {
						verifyUser(mobile);
					}
				}
			});
		
			if(click){
				send.setClickable(false);
			}
			//点击下一步进入绑定手机界面
			next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					code=input_code.getText().toString().trim();
					// An empty code after trimming shows a toast; otherwise the trimmed code goes
					// to the server.
					if(isNull(code)){
						XtomToastUtil.showShortToast(mContext,
								R.string.nocode);
					}else{
						verifyCode(mobile,code);
					}
				}
			});
	   	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
			switch (task.getId()) {
			case 1:
				break;
			case 45:
				break;
			default:
				break;
			}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		// Cancels the progress dialog for each of this screen's tasks; case 2 falls through to
		// default, which does nothing more.
		switch (task.getId()) {
		case 1:
			XtomProcessDialog.cancel();
			break;
		case 45:
			XtomProcessDialog.cancel();
			break;
		case 2:
			XtomProcessDialog.cancel();
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult object) {
		switch (task.getId()) {
		case 1:
			showcodeinfor();
			// Shows which number received the code, then hands the send, resend, timer and
			// code-entry views to a countdown on a new thread.
			new Thread(new ChangeMobileCountdown(ChangeMobileActivity.this,second,send,sendagain,timeunit,llay_code)).start();
			break;
		case 45:
			getCode(mobile);
			break;
		case 2:
			ArrayList<TempToken> data=((MResult<TempToken>)object).getObjects();
			TempToken token=data.get(0);
		
			// Finishing after starting BindMobileActivity removes this screen from the back stack,
			// so going back does not return to the code step.
			Intent intent=new Intent(mContext,BindMobileActivity.class);
			startActivity(intent);
			ChangeMobileActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult object) {
		// Each failing task only shows the server's message, so the user can tap again to retry.
		switch (task.getId()) {
		case 1:
			XtomToastUtil.showShortToast(this, object.getMsg());
			break;
		case 45:
			XtomToastUtil.showShortToast(this, object.getMsg());
			break;
		case 2:
			XtomToastUtil.showShortToast(this, object.getMsg());
			break;
		default:
			break;
		}
	}
	
}

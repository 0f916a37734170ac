/*
 * Binds a mobile number to the logged-in account through a chain of server requests. Pressing send
 * checks the number; success of that check requests an SMS code, and success of that request shows
 * the masked number and starts a countdown thread. Pressing finish verifies the entered code, and
 * success sends the binding with the session token. Success of the binding stores the number as
 * the saved username and closes the screen. Each failure in the chain shows the server's message
 * as a toast, and mobile is the shared field that every step reads.
 */
package com.quadaren.changqingtianxia.demo.activity;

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
import com.quadaren.changqingtianxia.demo.util.BindMobileCountdown;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class BindMobileActivity extends BaseActivity {

	private ImageButton back;//返回
	private TextView title;//标题
	private EditText phone;//手机号
	private EditText input_code;//输入验证码
	private TextView codeprompt;//验证码提示信息
	private Button send;//发送
	private Button sendagain;//重新发送
	private TextView second;//秒数
	private TextView timeunit;//计时单位
	private Button finish;//完成
	private LinearLayout llay_code;//验证码
	
	/**
	 * Set from the phone field on focus loss and on send; later requests read this field, not the
	 * text box.
	 */
	private String mobile; //手机号
	private String code; //验证码
	private boolean click=false;//重发
	private boolean userok=false;//手机号已存在
	private boolean codeok=false;//验证码
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindmobile);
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
		
		back=(ImageButton)findViewById(R.id.button_title_left);
		title=(TextView)findViewById(R.id.text_title);
		phone=(EditText)findViewById(R.id.phone);
		codeprompt=(TextView)findViewById(R.id.sendcode_text);
		input_code=(EditText)findViewById(R.id.input_code);
		send=(Button)findViewById(R.id.send);
		sendagain=(Button)findViewById(R.id.sendagain);
		second=(TextView)findViewById(R.id.second);
		timeunit=(TextView)findViewById(R.id.timeunit);
		llay_code=(LinearLayout)findViewById(R.id.llay_code);
		finish=(Button)findViewById(R.id.finish);
		
	}

	@Override
	protected void getExras() {
		
	}



	/**
	 * 根据手机号获取验证码
	 * @param mobile 手机号
	 */
	public void getCode(String mobile){
		RequestInformation requestInfo = RequestInformation.GET_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		// company_id is sent as the fixed value 6, the same as in verifyUser.
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(requestInfo.getTaskID(), requestInfo.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject data) throws DataParseException {
				return new BaseResult(data);
			}
		});
	}	
	
	
	/**
	 * 验证验证码
	 */
	public void verifyCode(String username,String code){
		RequestInformation requestInfo = RequestInformation.VERIFY_CODE;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("code", code);
		getDataFromServer(new XtomNetTask(requestInfo.getTaskID(), requestInfo.getUrlPath(), params) {
			@Override
			public Object parse(JSONObject data) throws DataParseException {
				// The verify response is parsed as a list result of TempToken items; the success
				// handler does not read them before binding.
				return new MResult<TempToken>(data) {
					@Override
					public TempToken parse(JSONObject data) throws DataParseException {
						return new TempToken(data);
					}
				};
			}
		});
	}	
	
	
	
	/**
	 * 显示验证码信息
	 */
	public void showcodeinfor() {
		codeprompt.setVisibility(View.VISIBLE);
		String prompt=getResources().getString(R.string.showcodeinfor);
		// Masks the middle four digits: 13812345678 becomes 138****5678 after the prompt text.
		// This expects an 11-character number such as the one the regex in setListener accepts.
		String phone1=mobile.substring(0,3);
		String phone2=mobile.substring(7,11);
		codeprompt.setText(prompt+phone1+"****"+phone2);
	}
	
	
	/**
	 * 重新发送验证码
	 */
	public void sendCodeAgain(final Button sendagain) {
		// Replaces the stored resend button and makes each click request a new code for the
		// current mobile.
		this.sendagain = sendagain;
		sendagain.setTextColor(this.getResources().getColor(R.color.bg_btn_submit));
		sendagain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode(mobile);
			}
		});
	}
	
	
	/**
	 * 手机号是否注册过
	 */
	public void verifyUser(String mobile){
		RequestInformation requestInfo = RequestInformation.CHECK_USERNAME;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mobile);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(requestInfo.getTaskID(), requestInfo.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject data) throws DataParseException {
				return new BaseResult(data);
			}
		});
	}
	
	
	@Override
	protected void setListener() {
		title.setText(R.string.bind_phone);
		//验证手机号码
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when the field loses focus and only warns. An 11-digit
				// number starting with 1 and then 3–8 passes, e.g. 13812345678, while 12812345678
				// shows the error toast.
				if(!hasFocus){
					mobile=phone.getText().toString().trim();
					boolean regex=mobile.matches("^[1][3-8]\\d{9}$");
					if(!regex){
						XtomToastUtil.showShortToast(BindMobileActivity.this, R.string.reg_name_error);
					}
				}
				
			}
		});
		
		//设置按钮颜色
		input_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
               // The finish button switches to the select_next background once any code is typed.
               if(s.length()>0){
            	   finish.setBackgroundResource(R.drawable.select_next);
               }				
			}
		});
		
		
		//返回按钮
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindMobileActivity.this.finish();
			}
		});
        
        //发送按钮
        send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click=true;
				// Re-reads the number here, so send uses the current text even if focus never left
				// the field.
				mobile=phone.getText().toString().trim();
				if(isNull(mobile)){
					XtomToastUtil.showShortToast(BindMobileActivity.this, R.string.nousername);
				}else{
					//判断用户是否已经注册过
					verifyUser(mobile);
				}
				
			}
		});
        if(click){
        	send.setClickable(false);
        }
        
        //完成按钮
        finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The code is checked against the mobile stored by the last send or focus change.
				code=input_code.getText().toString().trim();
				if(isNull(code)){
					XtomToastUtil.showShortToast(mContext, R.string.nocode);
				}else{
				  verifyCode(mobile,code);	//验证验证码是否正确
				}
			}
		});
        
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult data) {
		// Each success case starts the next step: case 9 requests the code, case 1 shows the
		// prompt and countdown, case 2 binds, and case 44 saves and closes.
		switch (task.getId()) {
		case 1:
			showcodeinfor();
			// The countdown runs on a new thread and receives the timer, send, resend, unit and
			// code-row views.
			new Thread(new BindMobileCountdown(BindMobileActivity.this, second, send, sendagain,timeunit,llay_code)).start();
			break;
		case 2:
			bindMobile();
			break;
		case 9:
			getCode(mobile);
			break;
		case 44:
			// Stores the bound number under the username key before closing.
			XtomSharedPreferencesUtil.save(mContext, "username", mobile);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult data) {
		// Every handled failure only toasts the server message and leaves the screen as it was, so
		// the user can retry.
		switch (task.getId()) {
		case 1:
			XtomToastUtil.showShortToast(this, data.getMsg()); 
			break;
		case 2:
			XtomToastUtil.showShortToast(this, data.getMsg()); 
			break;
		case 9:
			XtomToastUtil.showShortToast(this, data.getMsg()); //手机号已被注册;
			break;
		case 44:
			XtomToastUtil.showShortToast(this, data.getMsg()); 
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		// Closes the progress dialog once any of the four chained requests comes back.
		switch (task.getId()) {
		case 1:
			XtomProcessDialog.cancel();
			break;
		case 2:
			XtomProcessDialog.cancel();
			break;
		case 9:
			 XtomProcessDialog.cancel();
			break;
		case 44:
			 XtomProcessDialog.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 绑定手机号
	 */
	public void bindMobile() {
		RequestInformation requestInfo = RequestInformation.SAVE_BIND;
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the session token from getToken together with the number read by the earlier
		// steps.
		params.put("token", getToken());
		params.put("username", mobile);
		getDataFromServer(new XtomNetTask(requestInfo.getTaskID(), requestInfo.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject data) throws DataParseException {
				return new BaseResult(data);
			}
		});
	}

}

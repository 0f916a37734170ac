/*
 * Finishes signing up an account. The user arrives with a username and a temp_token as intent
 * extras, types a nickname and a password twice, and Finish checks the input before register()
 * posts it with the REG request. A success for task 3 logs in with the same credentials. A success
 * for task 4 stores the returned user and login flags in shared preferences, then closes the
 * screen or reopens the dish the user was viewing, based on a saved "beforeOperate" value.
 * Failures for tasks 3, 4 and 56 only show the server's message.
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

public class AccountSetActivity extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private TextView nickname;
	private EditText setpsw;
	private EditText repeatpsw;
	private Button finish;
	/**
	 * userName and temp_token come from the intent. nickName, psw and repeatPsw are read again on
	 * each Finish click and reused later by the server callbacks.
	 */
	private String userName;
	private String nickName;
	private String psw;
	private String repeatPsw;
	private String temp_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_accountset);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 3: 
			   // Logs in with the username from the intent and the password captured at click
			   // time.
			   login(userName,psw);
			break;
		case 4:
			// Takes the first object of the parsed list, so the task 4 result must hold at least
			// one User.
			User user=((MResult<User>)result).getObjects().get(0);
			XtomSharedPreferencesUtil.save(mContext, "isLogin", true);
			XtomSharedPreferencesUtil.save(mContext, "automaticlogin", "on");
			XtomSharedPreferencesUtil.save(mContext, "username", user.getUsername());
			// Saving repeatPsw is the same as saving psw, because register only runs when the two
			// match.
			XtomSharedPreferencesUtil.save(mContext, "password", repeatPsw);
			XtomSharedPreferencesUtil.save(mContext, "nickname", user.getNickname());
			XtomSharedPreferencesUtil.save(mContext, "client_id", user.getId());
			XtomSharedPreferencesUtil.save(mContext, "token", user.getToken());
			saveDevice();
			// beforeOperate holds a pending action key. When isNull reports it as empty, the
			// screen just closes.
			String beforeOperate=XtomSharedPreferencesUtil.get(mContext, "beforeOperate");
			if(isNull(beforeOperate)){
				finish();
			}else{
				String food_id=XtomSharedPreferencesUtil.get(mContext, "food_id");
				XtomSharedPreferencesUtil.get(mContext, "food_name");
				XtomSharedPreferencesUtil.get(mContext, "food_price");
				// "buy" and "favorite" both reopen DishDetailActivity for the saved food_id, and
				// "feedback" only closes the screen. Each branch sets the key to null so the
				// action is not replayed after a later login. Any other value leaves the key in
				// place and the screen open.
				if(beforeOperate.equals("buy")){
					Intent intent=new Intent(mContext, DishDetailActivity.class);
					intent.putExtra("food_id", food_id);
					startActivity(intent);
					XtomSharedPreferencesUtil.save(mContext, "beforeOperate", null);
					finish();
				}else if(beforeOperate.equals("favorite")){
					Intent intent=new Intent(mContext, DishDetailActivity.class);
					intent.putExtra("food_id", food_id);
					startActivity(intent);
					XtomSharedPreferencesUtil.save(mContext, "beforeOperate", null);
					finish();
				}else if(beforeOperate.equals("feedback")){
					XtomSharedPreferencesUtil.save(mContext, "beforeOperate", null);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 3: 
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 4:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		case 56:
			XtomToastUtil.showShortToast(this, result.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {return false;}

	@Override
	protected boolean onKeyMenu() {return false;}

	@Override
	protected void findView() {
		  back = (ImageButton) findViewById(R.id.button_title_left);
		  title = (TextView) findViewById(R.id.text_title);
		  nickname=(TextView) findViewById(R.id.nickname);
		  setpsw=(EditText)findViewById(R.id.set_psw);
		  repeatpsw=(EditText)findViewById(R.id.repeat_psw);
		  finish=(Button)findViewById(R.id.finish);
	}

	@Override
	protected void getExras() {
		userName=getIntent().getStringExtra("username");
		temp_token=getIntent().getStringExtra("temp_token");
	}

	@Override
	protected void setListener() {
		title.setText(R.string.account_set);
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Losing focus with an empty nickname only shows a toast. The Finish handler does not
		// check the nickname, so registration is not blocked.
		nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(!hasFocus){
					nickName=nickname.getText().toString().trim();
				    if(isNull(nickName)){
				    	XtomToastUtil.showShortToast(mContext, R.string.nonickname);
				    }
				}
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Checks run in order: either password blank gives "nopsw", a mismatch gives
				// "passwordnoequal", otherwise register runs. Both values are trimmed first, so
				// "abc " and "abc" count as equal.
				nickName=nickname.getText().toString().trim();
				psw=setpsw.getText().toString().trim();
				repeatPsw=repeatpsw.getText().toString().trim();
				if(isNull(psw)||isNull(repeatPsw)){
					XtomToastUtil.showShortToast(mContext, R.string.nopsw);
				}else{
					if(!psw.equals(repeatPsw)){
						XtomToastUtil.showShortToast(mContext, R.string.passwordnoequal);
					}else{
						register();
					}
				}
			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {}
	
	/**
	 * 注册
	 */
	private void register(){
		// Sends temp_token, username, nickname, password and a fixed company_id of "6". The reply
		// is parsed only into a BaseResult, since just the outcome matters here.
		RequestInformation r=RequestInformation.REG;
		HashMap<String,String> params=new HashMap<>();
		params.put("temp_token", temp_token);
		params.put("username", userName);
		params.put("nickname", nickName);
		params.put("password", psw);
		params.put("company_id", "6");
		getDataFromServer(new XtomNetTask(r.getTaskID(), r.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject obj) throws DataParseException {
				return new BaseResult(obj);
			}
		});
	}
}

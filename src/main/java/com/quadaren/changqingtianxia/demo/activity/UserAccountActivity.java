/*
 * Runs the account screen. It shows the stored nickname and the bound mobile number with its
 * middle digits masked, both read from shared preferences. onResume repeats this so edits made in
 * child screens appear on return. Rows and links open the edit-name, change-password and
 * change-mobile screens. The quit button asks for confirmation, then sends a logout request with
 * the token. A success reply clears every stored login value and closes the screen; a failure
 * shows the server's message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 用户账户页面
 */
public class UserAccountActivity extends BaseActivity {

	private ImageButton button_title_left;
	private TextView text_title;
	private RelativeLayout rl_account;
	private TextView username;
	private TextView modifyusername;
	private RelativeLayout rl_modify;
	private TextView bindtext;
	private TextView changephone;
	private RelativeLayout rl_bind;
	private Button quit;
	/**
	 * Holds the value stored under "username", which showBindText treats as a mobile number.
	 */
	private String mobile;	
	
	
	@Override
	protected boolean onKeyBack() {
		return false;
	}

	@Override
	protected boolean onKeyMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views are looked up in this layout.
		setContentView(R.layout.activity_useraccount);
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Refreshes the nickname and masked number so changes made in the screens opened from here
		// appear on return.
		username.setText(XtomSharedPreferencesUtil.get(mContext, "nickname"));
		showBindText();
	}
	
	@Override
	protected void callBackForServerSuccess(XtomNetTask task,
			BaseResult baseResult) {
		switch (task.getId()) {
		case 5: // LOGIN_OUT
			XtomSharedPreferencesUtil.save(mContext, "isLogin", false);
			// Writing "off" stops StartActivity from auto-logging in on the next launch, because
			// it checks for "on".
			XtomSharedPreferencesUtil.save(mContext, "automaticlogin", "off");
			XtomSharedPreferencesUtil.save(mContext, "username", "");
			XtomSharedPreferencesUtil.save(mContext, "password", "");
			XtomSharedPreferencesUtil.save(mContext, "nickname", "");
			XtomSharedPreferencesUtil.save(mContext, "client_id", "");
			// The token is cleared with null, while the other entries are cleared with empty
			// strings.
			XtomSharedPreferencesUtil.save(mContext, "token", null);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult baseResult) {
		switch (task.getId()) {
		case 5: // LOGIN_OUT
			// On a failed logout the stored login is left untouched and the screen stays open.
			XtomToastUtil.showShortToast(
					UserAccountActivity.this, baseResult.getMsg());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void findView() {
		button_title_left=(ImageButton) findViewById(R.id.button_title_left);
		text_title=(TextView) findViewById(R.id.text_title);
		rl_account=(RelativeLayout) findViewById(R.id.rl_account);
		username=(TextView) findViewById(R.id.username);
		modifyusername=(TextView) findViewById(R.id.modifyusername);
		rl_modify=(RelativeLayout) findViewById(R.id.rl_modify);	
		bindtext=(TextView) findViewById(R.id.bindtext);
		changephone=(TextView) findViewById(R.id.changephone);
		rl_bind=(RelativeLayout) findViewById(R.id.rl_bind);
		quit=(Button) findViewById(R.id.quit);
	}

	@Override
	protected void getExras() {
		mobile = XtomSharedPreferencesUtil.get(mContext, "username");
	}
	

  	 /**
  	  * Sends the logout request with the current token. The reply arrives in
  	  * callBackForServerSuccess or callBackForServerFailed under the case labelled LOGIN_OUT.
  	  */
  	 public void quit()
     {
      	 
		HashMap<String, String> params = new HashMap<String, String>();
		RequestInformation request = RequestInformation.LOGIN_OUT;
		params.put("token", getToken());
		getDataFromServer(new XtomNetTask(request.getTaskID(), request.getUrlPath(), params)
		{
			@Override
			public BaseResult parse(JSONObject json)	throws DataParseException 
			{
				return new BaseResult(json);
			}
		});
     }


	
	public void showBindText()
	{
		mobile = XtomSharedPreferencesUtil.get(mContext, "username");
		String text = getResources().getString(R.string.bind_mobile);
		// Keeps the first three and the last four of eleven characters. Example: "13812345678"
		// becomes "138****5678". The stored value must have at least 11 characters; a shorter or
		// null value makes substring throw.
		String string1=mobile.substring(0, 3);
		String string2=mobile.substring(7,11);
		bindtext.setText(text+string1+"****"+string2);	
	}
	
	
	@Override
	protected void setListener() {
		
		// The title, nickname and masked number are also set here, and onResume sets the last two
		// again.
		text_title.setText(R.string.account);
		
		username.setText(XtomSharedPreferencesUtil.get(mContext, "nickname"));
		
		showBindText();
		
		button_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// The link and the whole account row open the same name-editing screen; changephone and
		// rl_bind likewise both open ChangeMobileActivity.
		modifyusername.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserAccountActivity.this,ModifyUserNameActivity.class);
				startActivity(intent);	
				
			}
		});
		
		rl_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserAccountActivity.this,ModifyUserNameActivity.class);
				startActivity(intent);
			}
		});
		
		rl_modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(UserAccountActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
				
				
			}
		});
		
		changephone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(UserAccountActivity.this, ChangeMobileActivity.class);
				startActivity(intent);
				
			}
		});
		
		rl_bind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(UserAccountActivity.this, ChangeMobileActivity.class);
				startActivity(intent);
				
			}
		});
		
		quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        
		      	// Builds a confirmation dialog from a custom layout whose title is replaced with
		      	// the quit prompt.
		      	AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View myView = inflater.inflate(R.layout.e_dialog_item1, null);
				// 获取title并且修改
				TextView title = (TextView) myView.findViewById(R.id.dialog_title1);
				title.setText(R.string.confirm_quit);
				dialog.setView(myView);
				dialog.setPositiveButton(mContext.getResources().getString(R.string.ensure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only sends the request; the screen closes when the success reply
								// arrives, not when the dialog is dismissed.
								quit();
							
								dialog.dismiss();
							}
						});
				dialog.setNegativeButton(mContext.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog ad = dialog.create();
				ad.show();
		        
			}
		});
	}


	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		
	}
	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		
	}   
	 
}

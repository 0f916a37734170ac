/*
 * Changes the user's nickname. The confirm button trims the entered name, rejects an empty one
 * with a toast, and otherwise sends it with the token. The trimmed name stays in the nickname
 * field so that the success callback can store it in shared preferences under "nickname" before
 * closing the screen. A failed reply shows the server message.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.util.XtomProcessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 修改昵称
 */
public class ModifyUserNameActivity extends BaseActivity {

	private TextView text_title;
	private ImageButton button_title_left;
	private EditText username;

	private Button ensure_modname;

	/**
	 * Last submitted trimmed nickname, read again in callBackForServerSuccess.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifyusername);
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
		username = (EditText) findViewById(R.id.username);
		ensure_modname = (Button) findViewById(R.id.ensure_modname);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.modify_name);
		button_title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ensure_modname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nickname = username.getText().toString().trim();
				if (isNull(nickname)) {
					XtomToastUtil.showShortToast(ModifyUserNameActivity.this,
							R.string.no_nickname);
				} else {
					modifyNickname(nickname);
				}
			}
		});
	}

	/**
	 * The parameter shadows the field; the request uses the parameter, while the success handler
	 * saves the field, which the click handler set to the same value just before the call.
	 */
	public void modifyNickname(String nickname) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("nickname", nickname);
		RequestInformation requestInformation = RequestInformation.SAVE_CLIENT;
		XtomNetTask task = new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), map) {
			@Override
			public BaseResult parse(JSONObject json) throws DataParseException {
				return new BaseResult(json);
			}
		};
		getDataFromServer(task);
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 43:
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 43:
			// Closes the process dialog once the id 43 reply arrives.
			XtomProcessDialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 43:
			// Saves the nickname locally only after the server accepted it, then returns to the
			// previous screen.
			XtomSharedPreferencesUtil.save(mContext, "nickname", nickname);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 43:
			// The typed name is kept, so the user can edit it and confirm again.
			XtomToastUtil.showShortToast(ModifyUserNameActivity.this,
					result.getMsg());
			break;

		default:
			break;
		}
	}
}

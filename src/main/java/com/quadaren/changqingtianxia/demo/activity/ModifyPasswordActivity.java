/*
 * Changes the signed-in user's login password. The confirm button reads the old password and the
 * new one typed twice, checks them locally, and only then sends a request with the token and the
 * old and new passwords. The trimmed values are kept in fields because savePassword and the
 * success callback read them after the click has returned. On success the new password is written
 * to shared preferences under "password" and the screen closes; on failure the server message is
 * shown.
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
 * 修改登录密码
 * 
 */
public class ModifyPasswordActivity extends BaseActivity {
	private TextView text_title;
	private ImageButton button_title_left;
	private EditText password, new_psw1, new_psw2;
	private Button ensure;

	/**
	 * Trimmed inputs from the last confirm click; npsw1 is the value that is sent and then saved.
	 */
	private String oldpsw, npsw1, npsw2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifypassword);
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
		password = (EditText) findViewById(R.id.password);
		new_psw1 = (EditText) findViewById(R.id.new_psw1);
		new_psw2 = (EditText) findViewById(R.id.new_psw2);
		ensure = (Button) findViewById(R.id.ensure);

	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.modify_psw);
		button_title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ensure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oldpsw = password.getText().toString().trim();
				npsw1 = new_psw1.getText().toString().trim();
				npsw2 = new_psw2.getText().toString().trim();
				// Checks run in order and stop at the first problem: an empty old password, then
				// either new field empty, then the two new entries differing; for example, "abc"
				// and "abd" show newpsw_error and nothing is sent.
				if (isNull(oldpsw)) {
					XtomToastUtil.showShortToast(ModifyPasswordActivity.this, R.string.nopassword);
				} else if (isNull(npsw1) || isNull(npsw2)) {
					XtomToastUtil.showShortToast(ModifyPasswordActivity.this,
							R.string.nonewpassword);

				} else if (!npsw1.equals(npsw2)) {
					XtomToastUtil.showShortToast(ModifyPasswordActivity.this, R.string.newpsw_error);
				} else {
					savePassword();
				}
			}
		});

	}

	/**
	 * Sends only npsw1 as new_password, since the click handler has already made sure it equals
	 * npsw2; the reply is parsed as a plain BaseResult.
	 */
	public void savePassword() {
		RequestInformation requestInformation = RequestInformation.SAVE_PASSWORD;
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getToken());
		map.put("old_password", oldpsw);
		map.put("new_password", npsw1);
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
		case 8:
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		switch (task.getId()) {
		case 8:
			// Closes the process dialog once the id 8 reply arrives.
			XtomProcessDialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 8:
			// Stores the new password locally so the saved copy matches what the server now holds,
			// then closes the screen.
			XtomSharedPreferencesUtil.save(mContext, "password", npsw1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		case 8:
			// Leaves the inputs as typed so the user can correct them and retry.
			XtomToastUtil.showShortToast(ModifyPasswordActivity.this,
					result.getMsg());
			break;

		default:
			break;
		}
	}
}

/*
 * Collects free-text feedback and posts it to the server together with the user's token.
 * setListener wires the title back button and the submit button. A submit tap trims the edit text
 * into the content field, toasts a prompt when it is empty, and otherwise calls saveAdvice. The
 * reply comes back through the inherited callbacks, which act only on task id 57: success toasts
 * the feedback_text string and closes the screen, and failure toasts the server's message.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomToastUtil;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {
	private ImageButton button_title_left;
	private TextView text_title;
	private EditText feedback_edit;
	private Button submit;
	/**
	 * Trimmed feedback text, assigned only in the submit listener and read later by saveAdvice, so
	 * saveAdvice depends on that listener having run first.
	 */
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views from activity_feedback already exist
		// if the base class setup looks them up.
		this.setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
	}
	/**
	 * 提交反馈数据
	 */
	public void saveAdvice() {
		RequestInformation task=RequestInformation.SAVE_ADVICE;
		Map<String, String> params = new HashMap<String, String>();
		// The inherited token is sent alongside the content text.
		params.put("token", getToken());
		params.put("content", content);
		getDataFromServer(new XtomNetTask(task.getTaskID(), task.getUrlPath(), params) {
			@Override
			public BaseResult parse(JSONObject jsonobj) throws DataParseException {
				// The reply is wrapped in an MResult whose items are plain BaseResult objects; the
				// callbacks below only read the message, never the items.
				return new MResult<BaseResult>(jsonobj) {
					@Override
					public BaseResult parse(JSONObject jsonobj) throws DataParseException {
						return new BaseResult(jsonobj);
					}
				};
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
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {
		switch (task.getId()) {
		// Only id 57 is handled; successes for any other task id fall through with no effect.
		case 57:
			XtomToastUtil.showShortToast(mContext, R.string.feedback_text);
			// finish closes the screen after the toast, returning the user to the previous
			// activity.
			finish();
			break;
		}
	}
	/**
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
		case 57:
			// On failure the screen stays open with the typed text, so it can be edited and
			// resubmitted.
			XtomToastUtil.showShortToast(mContext, result.getMsg());
			break;
		}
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
		// 顶部标题
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		submit = (Button) findViewById(R.id.submit);
	}
	@Override
	protected void getExras() {
		
	}
	@Override
	protected void setListener() {
		text_title.setText(R.string.feedback);
		button_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming turns input made only of spaces into an empty string before the isNull
				// check.
				content = feedback_edit.getText().toString().trim();
				// 判断输入是否有误
				if (isNull(content)) {
					XtomToastUtil.showShortToast(mContext, R.string.input_feedback);
				} else {
					saveAdvice();
				}
			}
		});
	}
}

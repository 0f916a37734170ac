/*
 * Shows a title and loads the user agreement page from a fixed address into a WebView; the back
 * button closes the screen. It sends no network tasks of its own, so all four server callbacks are
 * empty.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import xtom.frame.net.XtomNetTask;

public class ProtocolActivity extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		// web is only assigned in findView, so this load depends on the views having been looked
		// up during super.onCreate.
		web.loadUrl("http://wbapp.example/hm_tpl_cqtx/web/webservice/web/weblinks/webview/agreement.html");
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
		back = (ImageButton) this.findViewById(R.id.button_title_left);
		title = (TextView) this.findViewById(R.id.text_title);
		web = (WebView) this.findViewById(R.id.web);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		title.setText(R.string.user_pro);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(XtomNetTask task,
			BaseResult baseResult) {
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
	}
}

/*
 * Shows the about-the-developer screen and sends no server requests, so every network callback is
 * empty. setListener sets the title and turns two text views into actions. Tapping the underlined
 * textview3 opens the phone dialer with a fixed number, textview4 displays an underlined web
 * address that can be tapped, and the back button closes the screen.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import xtom.frame.net.XtomNetTask;

/**
 * 开发者界面
 */
public class DeveloperActivity extends BaseActivity {
	private ImageButton back;// 返回
	private TextView title;// 标题
	private TextView text1;
	private TextView text2;
	private TextView textview3;
	private TextView textview4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_developer);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {

	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {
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

		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		title.setText(R.string.about_dev);
		// setFlags replaces the paint's whole flag set, so the text keeps only the underline flag.
		textview3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The link mask has to be set before setText, because linkifying happens when the text is
		// set; LinkMovementMethod then makes the added link spans respond to taps.
		textview4.setAutoLinkMask(Linkify.ALL);
		textview4.setText(Html.fromHtml("<u>" + "www.devstudio.example" + "</u>"));
		textview4.setMovementMethod(LinkMovementMethod.getInstance());
		textview4.setTextColor(getResources().getColor(R.color.new_f));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textview3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user must still
				// place the call, so no call permission is involved.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + "400-000-0000"));
				startActivity(intent);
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

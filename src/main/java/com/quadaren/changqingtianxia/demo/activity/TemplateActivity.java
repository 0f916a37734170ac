/*
 * Skeleton screen with a title bar whose back button finishes the activity. It sends no requests,
 * so every server and key callback is left empty.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import xtom.frame.net.XtomNetTask;

public class TemplateActivity extends BaseActivity {
	private ImageButton back;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reuses the about-software layout for its title bar, and sets it before super.onCreate as
		// the other screens do.
		setContentView(R.layout.activity_about_software);//这里根据需要添加标题布局
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task,
			BaseResult result) {}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {}

	@Override
	protected boolean onKeyBack() {return false;}

	@Override
	protected boolean onKeyMenu() {return false;}

	@Override
	protected void findView() {
		  // Looks up only the two title-bar views that setListener needs.
		  back = (ImageButton) findViewById(R.id.button_title_left);
		  title = (TextView) findViewById(R.id.text_title);
		
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		// Uses the about_software string, not about_software1 as AboutSoftwareActivity does.
		title.setText(R.string.about_software);
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {}

}

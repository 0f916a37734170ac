/*
 * Shows one blog post by loading a server page into a WebView; no server task goes through the
 * callbacks, which stay empty.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import xtom.frame.net.XtomNetTask;

//博客详情
public class BlogDetailActivity extends BaseActivity {

	private ImageButton back;
	private TextView title;
	private WebView webView;
	private String id;//博客id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blog_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult data) {

	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult data) {
    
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
		webView= (WebView)findViewById(R.id.webview);
		// The URL embeds id, so getExras must already have filled it when this runs.
		String url=RequestInformation.SERVER+"profession_service.php?action=get_blog&id="+id;
		webView.loadUrl(url);
	}

	@Override
	protected void getExras() {
        // The blog id arrives under the extra named food_id.
        id=this.getIntent().getStringExtra("food_id");
	}

	@Override
	protected void setListener() {
		title.setText(R.string.blog_detail);
		// The back button only closes the screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BlogDetailActivity.this.finish();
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

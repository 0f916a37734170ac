/*
 * Shows full-size images in a swipeable pager, starting at a chosen image. getExras reads the list
 * of image URLs ("imgs") and the start index ("position") from the launching intent. findView
 * finds the pager. onCreate hands the list to a PhotoPagerAdapter and moves the pager to that
 * index. The server callbacks are empty because this screen sends no requests.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.os.Bundle;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.adapter.PhotoPagerAdapter;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.view.photoview.HackyViewPager;

import java.util.ArrayList;

import xtom.frame.net.XtomNetTask;

public class ShowLargeImgActivity extends BaseActivity {

	private ArrayList<String> urllist;
	private int position;
	private HackyViewPager mViewPager;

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
		// The layout is set before super.onCreate, and the pager and extras are used right after
		// it, so the pager and fields must already be filled by the time onCreate continues.
		setContentView(R.layout.activity_showlargeimg);
		super.onCreate(savedInstanceState);
		mViewPager.setAdapter(new PhotoPagerAdapter(this, urllist));
		mViewPager.setCurrentItem(position);
	}

	@Override
	protected void findView() {
		mViewPager = (HackyViewPager) findViewById(R.id.gallery);
	}

	@Override
	protected void getExras() {
		urllist = mIntent.getStringArrayListExtra("imgs");
		// When no index is passed, the pager opens on the first image.
		position = mIntent.getIntExtra("position", 0);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult baseResult) {

	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult baseResult) {
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {

	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {

	}
}

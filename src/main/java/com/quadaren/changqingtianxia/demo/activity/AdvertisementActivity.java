/*
 * Splash screen that shows a picture while a logo animation plays on it. When the animation ends,
 * or when Skip is tapped, it opens FirstPageActivity and finishes. Tapping the picture opens
 * DishDetailActivity for the food_id passed in, with type "first". The food_id, Imgid and
 * Imgurlbig extras are read through getExras, and iv is used right after super.onCreate, so both
 * must be set up by then.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.model.BaseResult;

import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 启动图
 */
public class AdvertisementActivity extends BaseActivity {

	private ImageView iv;
	private Button skip;
	private String food_id;
	private String Imgid;
	private String Imgurlbig;
	private boolean open;
	private boolean wifi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_advertisement);
		super.onCreate(savedInstanceState);
		// The "open" preference and the Wi-Fi state choose the picture. The bundled adpage
		// drawable is used only when open is true and Wi-Fi is off. Every other case loads the
		// Imgurlbig address, for example open false with Wi-Fi off.
		open = XtomSharedPreferencesUtil.getBoolean(mContext, "open");
		wifi = isWifi();
		if (open) {
			if (!wifi) {
				iv.setImageResource(R.drawable.adpage);
			} else {
				loadImage1(Imgurlbig, iv);
			}
		} else {
			loadImage1(Imgurlbig, iv);
		}

		Animation logo = AnimationUtils.loadAnimation(this, R.anim.logo);
		logo.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			// The screen moves on by itself once the animation finishes, so no timer is needed.
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(AdvertisementActivity.this,
						FirstPageActivity.class);
				AdvertisementActivity.this.startActivity(intent);
				AdvertisementActivity.this.finish();
			}
		});
		iv.startAnimation(logo);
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
		iv = (ImageView) findViewById(R.id.adpage);
		skip = (Button) findViewById(R.id.skip);
	}

	@Override
	protected void getExras() {
		// getStringExtra gives null for a missing key, and calling toString on null throws, so all
		// three extras must be present. On a String, toString returns the same value.
		food_id = getIntent().getStringExtra("food_id").toString();
		Imgid = getIntent().getStringExtra("Imgid").toString();
		Imgurlbig = getIntent().getStringExtra("Imgurlbig").toString();
	}

	@Override
	protected void setListener() {
		// 跳过
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdvertisementActivity.this,
						FirstPageActivity.class);
				AdvertisementActivity.this.startActivity(intent);
				AdvertisementActivity.this.finish();
			}
		});

		// 图片点击
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DishDetailActivity.class);
				intent.putExtra("food_id", food_id);
				intent.putExtra("type", "first");
				mContext.startActivity(intent);
				finish();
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

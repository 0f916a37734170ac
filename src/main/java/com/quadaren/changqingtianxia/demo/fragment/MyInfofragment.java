/*
 * Shows the "my info" page in one of two layouts, logged out (my_unlogin) or logged in (my_login),
 * chosen by the shared-preference flag "isLogin". onCreate, onResume, onActivityResult and
 * onHiddenChanged (when the page is shown) each re-read that flag and show the saved nickname.
 * When logged in, they also send the new-mark request. The first Mark in the reply switches the
 * notice and payment red dots on or off. Most click handlers use startActivityForResult, so coming
 * back from those screens runs the refresh again.
 */
package com.quadaren.changqingtianxia.demo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseFragment;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.LoginActivity;
import com.quadaren.changqingtianxia.demo.activity.NoPaymentActivity;
import com.quadaren.changqingtianxia.demo.activity.NoticeActivity;
import com.quadaren.changqingtianxia.demo.activity.PaymentActivity;
import com.quadaren.changqingtianxia.demo.activity.RecentBrowseActivity;
import com.quadaren.changqingtianxia.demo.activity.RecentCallActivity;
import com.quadaren.changqingtianxia.demo.activity.ShopcartActivity;
import com.quadaren.changqingtianxia.demo.activity.UserAccountActivity;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.Mark;
import com.quadaren.changqingtianxia.demo.model.entity.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class MyInfofragment extends BaseFragment{
	private RelativeLayout rl_username,rl_shopcart,rl_nopay,rl_pay,rl_recentcall,rl_browse;
	private boolean isLogin;
	private ImageView notice_btn;
	private Button login;
	private ImageView recent_call;
	private ImageView recent_browse;
	private LinearLayout my_unlogin,my_login;
	private TextView username;
	private ImageView goto_account;
	private ImageView goto_nopay;
	private ImageView goto_payment;
	private ImageView dot_notice;
	private ImageView dot_pay;
	
	private TextView text_title;
	
	/**
	 * Filled by the new-mark reply. Only the element at index 0 is ever read.
	 */
	private ArrayList<Mark> marks;//用于获取服务器返回的消所对象但当用于一个首对象（新消息等等）
	
	private Activity activity;
	private ArrayList<Notice> noticeList = new ArrayList<Notice>();
	
	/**
	 * Holds the flags from the latest reply. They decide the visibility of dot_notice and dot_pay.
	 */
	private Mark mark;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity=getActivity();
		// setContentView comes before super.onCreate. The view fields used just below are assigned
		// only in findView, so they must already be set when super.onCreate returns.
		setContentView(R.layout.frag_my_login);
		super.onCreate(savedInstanceState);
		isLogin=XtomSharedPreferencesUtil.getBoolean(getActivity(), "isLogin");
		if(isLogin){
			my_unlogin.setVisibility(View.GONE);
			my_login.setVisibility(View.VISIBLE);
			username.setText(XtomSharedPreferencesUtil.get(getActivity(), "nickname"));
			// The request carries the login token, so it is only sent in the logged-in branch.
			getNewMark();
		}else{
			my_unlogin.setVisibility(View.VISIBLE);
			my_login.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Same refresh as onCreate. A login or logout done on another screen is picked up when
		// this page resumes.
		isLogin = XtomSharedPreferencesUtil.getBoolean(getActivity(),
				"isLogin");
		if (isLogin) {
			my_unlogin.setVisibility(View.GONE);
			my_login.setVisibility(View.VISIBLE);
			username.setText(XtomSharedPreferencesUtil.get(getActivity(),"nickname"));
			getNewMark();
			
		} else {
			my_unlogin.setVisibility(View.VISIBLE);
			my_login.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when the fragment becomes visible again, not when it is being hidden.
		if(!hidden){
			isLogin = XtomSharedPreferencesUtil.getBoolean(getActivity(),
					"isLogin");
			if (isLogin) {
				my_unlogin.setVisibility(View.GONE);
				my_login.setVisibility(View.VISIBLE);
				username.setText(XtomSharedPreferencesUtil.get(getActivity(),"nickname"));
				getNewMark();
				
			} else {
				my_unlogin.setVisibility(View.VISIBLE);
				my_login.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Sends the token to the GET_NEW_MARK endpoint, taking the task id and URL from
	 * RequestInformation. The reply is parsed into an MResult of Mark objects and handled in
	 * callBackForServerSuccess or callBackForServerFailed. Those handlers only act on task id 55,
	 * so the id this request carries must be 55 for the dots to update.
	 */
	public void getNewMark() {
		Map<String, String> param = new HashMap<String, String>();
		RequestInformation info = RequestInformation.GET_NEW_MARK;
		param.put("token", getToken());
		XtomNetTask task = new XtomNetTask(info.getTaskID(),
				info.getUrlPath(),
				param) {
			
			@Override
			public Object parse(JSONObject json) throws DataParseException {
				// Anonymous MResult subclass that parses each element of the reply list into a
				// Mark.
				return new MResult<Mark>(json) {
					@Override
					public Mark parse(JSONObject json)
							throws DataParseException {
						return new Mark(json);
					}
					
				};
			}
		};
		// Hands the task to the base class. The outcome comes back through the callBack methods
		// below.
		getDataFromServer(task);
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are ignored. Returning from any screen started with
		// startActivityForResult (codes 0 to 5) re-reads the login state. For example, after a
		// successful login from request 0, the logged-in layout and nickname appear.
		super.onActivityResult(requestCode, resultCode, data);
		isLogin = XtomSharedPreferencesUtil.getBoolean(getActivity(),
				"isLogin");
		if (isLogin) {
			my_unlogin.setVisibility(View.GONE);
			my_login.setVisibility(View.VISIBLE);
			username.setText(XtomSharedPreferencesUtil.get(getActivity(),"nickname"));
			getNewMark();
		} else {
			my_unlogin.setVisibility(View.VISIBLE);
			my_login.setVisibility(View.GONE);
		}

	}

	@Override
	protected void findView() {
		text_title=(TextView) rootView.findViewById(R.id.text_title);
		// The generic right-hand title button (imgbtn_right) serves as the notice entry.
		notice_btn=(ImageView) rootView.findViewById(R.id.imgbtn_right);
		login=(Button) rootView.findViewById(R.id.login);
		recent_call=(ImageView) rootView.findViewById(R.id.recent_call);
		recent_browse=(ImageView) rootView.findViewById(R.id.recent_browse);
		my_unlogin=(LinearLayout) rootView.findViewById(R.id.my_unlogin);
		my_login=(LinearLayout) rootView.findViewById(R.id.my_login);
		username=(TextView) rootView.findViewById(R.id.username);
		goto_account=(ImageView) rootView.findViewById(R.id.goto_account);
		goto_nopay=(ImageView) rootView.findViewById(R.id.goto_nopay);
		goto_payment=(ImageView) rootView.findViewById(R.id.goto_payment);
		dot_notice=(ImageView) rootView.findViewById(R.id.dot_notice);
		dot_pay=(ImageView) rootView.findViewById(R.id.dot_pay);
		rl_username=(RelativeLayout) rootView.findViewById(R.id.rl_username);
		rl_shopcart=(RelativeLayout) rootView.findViewById(R.id.rl_shopcart);
		rl_nopay=(RelativeLayout) rootView.findViewById(R.id.rl_nopay);
		rl_pay=(RelativeLayout) rootView.findViewById(R.id.rl_pay);
		rl_recentcall=(RelativeLayout) rootView.findViewById(R.id.rl_recentcall);
		rl_browse=(RelativeLayout) rootView.findViewById(R.id.rl_browse);
		
		
	}

	@Override
	protected void setListener() {
		text_title.setText(R.string.myinfo);
		// Sets the nickname before the login state is checked. The refresh methods overwrite it
		// and also switch the layouts.
		username.setText(XtomSharedPreferencesUtil.get(getActivity(), "nickname"));
		notice_btn.setImageResource(R.drawable.select_notice);
		notice_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the isLogin field from the last refresh, so a tap while logged out does
				// nothing.
				if (isLogin) {
					Intent intent = new Intent(mappContext,
							NoticeActivity.class);
					startActivity(intent);
				}
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext,
						LoginActivity.class);
				// The login result is handled by onActivityResult, which re-reads the saved login
				// flag.
				startActivityForResult(intent, 0);
			}
		});
		rl_recentcall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mappContext,RecentCallActivity.class);
				startActivityForResult(intent, 5);
			}
		});
		rl_browse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mappContext,RecentBrowseActivity.class);
				startActivityForResult(intent, 4);
			}
		});
		rl_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext,UserAccountActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		rl_shopcart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext, ShopcartActivity.class);
				// Started without a result, so onActivityResult is not called here. The onResume
				// refresh still runs when the user returns.
				startActivity(intent);
			}
		});
		rl_nopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext, NoPaymentActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		rl_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mappContext, PaymentActivity.class);
				startActivityForResult(intent, 3);
			}
		});

	}

	@Override
	protected void callBeforeDataBack(XtomNetTask mNetTask) {
		
	}

	@Override
	protected void callAfterDataBack(XtomNetTask mNetTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask mNetTask, BaseResult result) {
		switch (mNetTask.getId()) {
		case 55:
			// Only task 55 is handled. If the reply list is empty, get(0) throws.
			marks = ((MResult<Mark>)result).getObjects();
			mark = marks.get(0);
			// Any value other than "0" shows the dot. For example, "3" makes dot_notice visible
			// and "0" hides it. The trade mark controls dot_pay the same way.
			if(!mark.getNew_notice_mark().equals("0")){
				dot_notice.setVisibility(View.VISIBLE);
			}else{
				dot_notice.setVisibility(View.GONE);
			}
			if(!mark.getNew_trade_mark().equals("0")){
				dot_pay.setVisibility(View.VISIBLE);
			}else{
				dot_pay.setVisibility(View.GONE);
			}
			break;
		}
	}
	@Override
	protected void callBackForServerFailed(XtomNetTask mNetTask, BaseResult result) {
		switch (mNetTask.getId()) {
		case 55:
			// Shows the server's message as a short toast. The dots keep their previous state.
			XtomToastUtil.showShortToast(getActivity(),
					result.getMsg());
			break;
		}
	}
	@Override
	protected void callBackForGetDataFailed(int code, int taskId) {
		// Both network-failure hooks only defer to the base class, and they add no handling for
		// task 55.
		super.callBackForGetDataFailed(code, taskId);
	}
	@Override
	protected void noNetWork(int taskId) {
		super.noNetWork(taskId);
	}

}

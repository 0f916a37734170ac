package com.quadaren.changqingtianxia.demo.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.activity.ChangeMobileActivity;

import xtom.frame.XtomObject;

/**
 * 验证码重发倒计时(60秒)，在子线程中运行，界面更新经mHandler
 */
public class ChangeMobileCountdown extends XtomObject implements Runnable {
	private static final int SECONDS = 60;
	private TextView second;
	private Button send;
	private LinearLayout llayout;
	private TextView timeunit;
	private Button sendagain;
	private ChangeMobileActivity mContext;
	private int secondsLeft;
	private Handler mHandler;

	public ChangeMobileCountdown(ChangeMobileActivity context, TextView second, Button send,
			Button sendagain, TextView timeunit, LinearLayout llayout) {
		this.llayout = llayout;
		this.second = second;
		this.send = send;
		this.timeunit = timeunit;
		this.mContext = context;
		this.sendagain = sendagain;
		secondsLeft = SECONDS;
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					llayout.setVisibility(View.VISIBLE);
					sendagain.setVisibility(View.VISIBLE);
					second.setVisibility(View.VISIBLE);
					timeunit.setVisibility(View.VISIBLE);
					second.setText(String.valueOf(msg.arg1));
					send.setVisibility(View.GONE);
					sendagain.setClickable(false);
					break;
				case 1:
					second.setVisibility(View.GONE);
					timeunit.setVisibility(View.GONE);
					sendagain.setVisibility(View.VISIBLE);
					sendagain.setClickable(true);
					sendCode(sendagain);
					break;
				default:

					break;
				}

				super.handleMessage(msg);
			}
		};

	}

	
	public void sendCode(Button sendagain) {

		mContext.sendCodeAgain(sendagain);

	}

	private boolean isRun() {
		return secondsLeft <= SECONDS && secondsLeft >= 1;
	}

	public void run() {
		while (isRun()) {

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.arg1 = secondsLeft;
			mHandler.sendMessage(msg);

			secondsLeft--;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.arg1 = secondsLeft;
		mHandler.sendMessage(msg);

	}
}

package com.quadaren.changqingtianxia.demo.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.activity.FindPsw1Activity;

import xtom.frame.XtomObject;

/**
 * A resend countdown run on a worker thread. UI changes go through mHandler on the thread that
 * created this object, which must have a Looper.
 */
public class FindPswCountdown extends XtomObject implements Runnable {
	private static final int SECONDS = 60;
	private TextView second;
	private Button send;
	private LinearLayout llayout;
	private TextView timeunit;
	private Button sendagain;
	private FindPsw1Activity mContext;
	private int secondsLeft;
	private Handler mHandler;

	public FindPswCountdown(FindPsw1Activity context, TextView second, Button send,
			Button sendagain, TextView timeunit, LinearLayout llayout) {
		this.llayout = llayout;
		this.second = second;
		this.send = send;
		this.timeunit = timeunit;
		this.mContext = context;
		this.sendagain = sendagain;
		secondsLeft = SECONDS;
		// The handler shows the value sent in arg1, not secondsLeft, which the worker thread keeps changing.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					// Every tick shows the count views again and hides send. The first tick
					// therefore switches the layout from send to the countdown.
					llayout.setVisibility(View.VISIBLE);
					sendagain.setVisibility(View.VISIBLE);
					second.setVisibility(View.VISIBLE);
					timeunit.setVisibility(View.VISIBLE);
					second.setText(String.valueOf(msg.arg1));
					send.setVisibility(View.GONE);
					// The resend button stays visible but does not respond while the count runs.
					sendagain.setClickable(false);
					break;
				case 1:
					// The finish hides the count and leaves send hidden, so sendagain is the
					// button left to use.
					second.setVisibility(View.GONE);
					timeunit.setVisibility(View.GONE);
					sendagain.setVisibility(View.VISIBLE);
					sendagain.setClickable(true);
					// The countdown ends by calling the activity's resend action on its own, not
					// by waiting for a tap.
					sendCode(sendagain);
					break;
				default:

					break;
				}

				super.handleMessage(msg);
			}
		};

	}

	
	/**
	 * Runs on the handler's thread once the count has ended.
	 */
	public void sendCode(Button sendagain) {

		mContext.sendCodeAgain(sendagain);

	}

	private boolean isRun() {
		// A 60-second window: the loop runs while secondsLeft is between 1 and 60.
		return secondsLeft <= SECONDS && secondsLeft >= 1;
	}

	/**
	 * Must run on a thread other than the one owning mHandler. On that thread it would block for
	 * 60 seconds, and no tick would show until the end.
	 */
	public void run() {
		// With secondsLeft starting at 60 this posts 60 ticks one second apart, then a single finish
		// message. The object cannot restart because secondsLeft stays at 0.
		while (isRun()) {

			try {
				// An interruption only cuts this sleep short; the countdown keeps going.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The value is sent before the decrement, so the screen shows 60 down to 1 and the
			// finish message carries 0.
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

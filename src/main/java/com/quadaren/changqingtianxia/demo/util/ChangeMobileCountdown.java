/*
 * Countdown for the change-mobile screen: it passes null to RegisterCountdown for its screen,
 * keeps ChangeMobileActivity itself, and answers sendCode by asking that screen to send the code
 * again with the resend button.
 */
package com.quadaren.changqingtianxia.demo.util;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.activity.ChangeMobileActivity;

/**
 * 验证码重发倒计时(60秒)：RegisterCountdown的倒计时，结束时由更换手机页重发
 */
public class ChangeMobileCountdown extends RegisterCountdown {
	private ChangeMobileActivity mContext;

	public ChangeMobileCountdown(ChangeMobileActivity context, TextView second, Button send,
			Button sendagain, TextView timeunit, LinearLayout llayout) {
		super(null, second, send, sendagain, timeunit, llayout);
		this.mContext = context;
	}

	@Override
	public void sendCode(Button sendagain) {

		mContext.sendCodeAgain(sendagain);

	}
}

/*
 * Drives a button's label from a CountDownTimer. The caller must call start(), and enabling or
 * disabling the button is left to the caller.
 */
package com.garrovia.sdmail.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：计时中按钮显示剩余秒数，结束后显示 finishText
 */
public class MyCountDown extends CountDownTimer {

	private Button button;
	private String finishText;

	public MyCountDown(long millisInFuture, long countDownInterval, Button button, String finishText) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.finishText = finishText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors the seconds: 59,999 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText(finishText);
	}
}

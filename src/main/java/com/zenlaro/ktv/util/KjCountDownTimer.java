/*
 * Wraps a CountDownTimer and turns each tick and the finish into messages sent to the given
 * Handler, so they are handled on that Handler's thread.
 */
package com.zenlaro.ktv.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 倒计时：每次计时发送消息 1（obj 为剩余毫秒），结束时发送消息 2
 */
public class KjCountDownTimer {
	public static final int MSG_TICK = 1;
	public static final int MSG_FINISH = 2;
	private final Handler handler;
	private final CountDownTimer timer;

	public KjCountDownTimer(long millisInFuture, long countDownInterval, Handler handler) {
		this.handler = handler;
		timer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining time travels in obj as a boxed Long.
				Message.obtain(KjCountDownTimer.this.handler, MSG_TICK, millisUntilFinished).sendToTarget();
			}

			@Override
			public void onFinish() {
				// The finish message carries no obj.
				Message.obtain(KjCountDownTimer.this.handler, MSG_FINISH).sendToTarget();
			}
		};
	}

	public void start() {
		timer.start();
	}

	public void cancel() {
		timer.cancel();
	}
}

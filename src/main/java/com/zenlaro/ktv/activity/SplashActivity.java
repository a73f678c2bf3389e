/*
 * Shows a splash screen that swaps from a first image to a second and then opens MainActivity.
 * Meanwhile it asks LocationUtils for the current city and saves it as the centre city in the
 * "location" preferences. A Handler runnable drives the image swap and starts a Timer, the Timer
 * drives the hand-off, and onDestroy stops both.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.util.LocationUtils;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	public static Context context;
	public static final String TAG = "SplashActivity";
	ImageView ivOneImage;
	ImageView ivTwoImage;
	/**
	 * Counts how many times the runnable has run: at 0 it reposts itself, and at 1 it swaps the
	 * images and starts the timer.
	 */
	int runCount = 0;
	final Handler handler = new Handler();
	Timer mTimer = null;
	TimerTask mTimerTask = null;
	/**
	 * Milliseconds from the image swap to opening MainActivity. That makes about 1000 + 150 + 2000
	 * = 3150 ms after onCreate.
	 */
	long delay = 2 * 1000;
	public static SharePrefenceUtils sp;
	
	String currentCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		sp = new SharePrefenceUtils("location");
		// The city is saved whenever the success callback arrives, independent of the image and
		// timer sequence.
		initLocation();

		ivOneImage = (ImageView) findViewById(R.id.first_img);
		ivTwoImage = (ImageView) findViewById(R.id.second_img);

		runCount = 0;

		// switches from the first splash image to the second, then starts the timer to the main screen
		Runnable run = new Runnable() {

			@Override
			public void run() {
				// Trace: posted at 1000 ms, the first run sees 0, reposts after 150 ms and counts
				// to 1. The second run sees 1, swaps the images, starts the timer and counts to 2.
				// Nothing reposts it after that.
				if (runCount == 1) {
					ivTwoImage.setVisibility(View.VISIBLE);
					ivOneImage.setVisibility(View.GONE);
					startTimer();
					handler.removeCallbacks(this);

				}
				if (runCount == 0) {
					handler.postDelayed(this, 150);
				}
				runCount++;

			}

		};

		handler.postDelayed(run, 1000);

	}

	private void initLocation() {
		LocationUtils.getLocation(new LocationUtils.CallBack() {
			
			@Override
			public void onSuccess(String city) {
				sp.setCenterCity(city);
			}
		});
		
	}

	protected void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			// A TimerTask runs on the Timer's own background thread, so startActivity and finish
			// are called from that thread.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
					// Clears both fields, so the stopTimer call in onDestroy later finds nothing
					// to cancel.
					stopTimer();
					SplashActivity.this.overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay);
	}
	
	/**
	 * Leaving the splash cancels the pending image switch and the timer, so the main screen does
	 * not open after the user left.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		stopTimer();
		super.onDestroy();
	}

	/**
	 * Synchronized because both the timer thread and the main thread (through onDestroy) call it.
	 */
	private synchronized void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

	}
}

/*
 * Displays a static recruitment screen whose only behaviour is a back icon that finishes the
 * activity.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlaro.ktv.R;

public class RecruitmentActivity extends Activity {

	ImageView mback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment);
		mback = (ImageView)findViewById(R.id.iv_recruitment_back);
		// Finishing returns the user to the screen that opened this one.
		mback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();	
			}
		});
	}
}

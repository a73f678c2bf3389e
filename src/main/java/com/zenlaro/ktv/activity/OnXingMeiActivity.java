/*
 * Displays a static content screen whose only behaviour is a back icon that finishes the activity.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlaro.ktv.R;

public class OnXingMeiActivity extends Activity {

	ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xing_mei);
		mBack = (ImageView) findViewById(R.id.iv_xm_back);
		// Finishing here returns the user to whichever screen started this one.
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}

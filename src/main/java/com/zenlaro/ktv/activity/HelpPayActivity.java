/*
 * Static payment help screen that inflates its layout, looks up the two problem text views and
 * closes itself when the back icon is tapped.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlaro.ktv.R;

public class HelpPayActivity extends Activity {
	ImageView mback;
	TextView tvProblem1, tvProblem2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helppay);
		initView();
	}

	private void initView() {
		tvProblem1 = (TextView) findViewById(R.id.tv_helppay_problem1);
		tvProblem2 = (TextView) findViewById(R.id.tv_helppay_problem2);
		mback = (ImageView) findViewById(R.id.iv_helppay_back);
		mback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}

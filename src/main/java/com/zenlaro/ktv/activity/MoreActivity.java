/*
 * Shows the "more" tab: a data-saving toggle, three rows that each open a separate screen, and a
 * Back key that must be pressed twice to quit the app.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlaro.ktv.R;

/**
 * 应用更多页面 主要包括 星魅简介 人才招聘等
 *
 */
public class MoreActivity extends Activity {
	private ImageView ivDataSaving;//省流量
	LinearLayout llHelpPay;//帮助中心
	LinearLayout llOnxingmei;//关于星魅
	LinearLayout llRecruitment;//人才招聘
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		// This runs after initView, which binds the view, and the toggle starts unselected on
		// every creation.
		ivDataSaving.setSelected(false);
	}
    /**
     * 实例化控件，点击后进入相应控件对应的页面
     */
	private void initView() {
		ivDataSaving=(ImageView)findViewById(R.id.iv_more_liuliang);
		ivDataSaving.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the view's selected state is flipped; nothing else in this class reads it.
				if(!ivDataSaving.isSelected()){
					ivDataSaving.setSelected(true);
				}else{
					ivDataSaving.setSelected(false);
				}
			}
		});
		llHelpPay=(LinearLayout)findViewById(R.id.ll_more_help);
		llHelpPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreActivity.this,HelpPayActivity.class);
				startActivity(intent);
			}
		});
		llOnxingmei=(LinearLayout)findViewById(R.id.ll_more_xingmei);
		llOnxingmei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreActivity.this,OnXingMeiActivity.class);
				startActivity(intent);
			}
		});
		llRecruitment=(LinearLayout)findViewById(R.id.ll_more_yingpin);
		llRecruitment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MoreActivity.this,RecruitmentActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Holds the time of the last Back press that showed the hint; because it starts at 0, the
	 * first press always shows the toast.
	 */
	private long exitTime;//实现的双击退出
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// Example: a first press at time t shows the hint and stores t. A second press at
			// t+1500 falls within 2000 ms and quits, while one at t+2500 shows the hint again and
			// restarts the window.
			if((System.currentTimeMillis()-exitTime)>2000){
				Toast.makeText(MoreActivity.this,"再按一次退出应用", Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else{
				finish();
				System.exit(0);
			}
			// Returning true consumes Back, so the default handling does not close this activity
			// on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the online shop screen with two tabs, goods and comments, and swaps which panels are
 * visible when a tab is tapped. onCreate inflates the layout before initViews runs, so each
 * findViewById lookup can find its view. The goods tab starts selected. onClick keeps the two
 * tabs' selected states opposite and shows either the goods and cart panels or the comment list,
 * never both.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlaro.ktv.R;

/**
 * 在线商城界面
 */
public class OnLineShopActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView mBack;
	RelativeLayout relCommodity;
	LinearLayout llShoppingCart;
	ListView lvComment;
	TextView tvCommodity;
	TextView tvComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineshop);
		initViews();
	}

	/**
	 * Caches the views and registers this activity as the click listener for the back icon and
	 * both tabs, which onClick then tells apart by view id.
	 */
	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_onlineshop_back);
		mBack.setOnClickListener(this);
		relCommodity = (RelativeLayout) findViewById(R.id.rel_onlineshop_commdity);
		llShoppingCart = (LinearLayout) findViewById(R.id.ll_onlineshop_b);
		lvComment = (ListView) findViewById(R.id.lv_onlineshop_comment);
		tvCommodity = (TextView) findViewById(R.id.tv_onlineshop_commodity);
		tvCommodity.setOnClickListener(this);
		// Marks the goods tab as the active one on first display, matching the panels the layout
		// shows by default.
		tvCommodity.setSelected(true);
		tvComment = (TextView) findViewById(R.id.tv_onlineshop_comment);
		tvComment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_onlineshop_back:
			finish();
			break;
		case R.id.tv_onlineshop_commodity:
			tvCommodity.setSelected(true);
			tvComment.setSelected(false);
			relCommodity.setVisibility(View.VISIBLE);
			llShoppingCart.setVisibility(View.VISIBLE);
			// INVISIBLE hides the list but keeps its layout space, so the screen does not reflow
			// when the user switches tabs.
			lvComment.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_onlineshop_comment:
			tvComment.setSelected(true);
			tvCommodity.setSelected(false);
			relCommodity.setVisibility(View.INVISIBLE);
			llShoppingCart.setVisibility(View.INVISIBLE);
			lvComment.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}

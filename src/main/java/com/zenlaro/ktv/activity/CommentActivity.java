/*
 * Comment screen that inflates its layout and wires the back icon to close the screen; it
 * implements IShowOrdersList and creates an OrderPresenter with itself as that receiver.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.interf.IShowOrdersList;
import com.zenlaro.ktv.presenter.IOrderPresenter;
import com.zenlaro.ktv.presenter.impl.OrderPresenter;

import java.util.List;

public class CommentActivity extends BaseActivity implements IShowOrdersList{

	ImageView mBack,ivEdit;
	/**
	 * Built at field initialization, before onCreate runs, with this activity passed in as the
	 * order list receiver.
	 */
	IOrderPresenter presenter=new OrderPresenter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initView();
	}
	private void initView() {
		mBack=(ImageView) findViewById(R.id.iv_comment_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivEdit=(ImageView) findViewById(R.id.iv_comment_edit);
	}
	@Override
	public void ShowOrdersList(List<OrderBean> orders) {
		
	}
}

/*
 * Lists the user's orders that are in refund, first page of ten, through an order presenter that
 * calls back into ShowOrdersList. The views are found in initView before the load is started in
 * onCreate. onClick reacts only to the back icon.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.OrderAdapter;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.interf.IShowOrdersList;
import com.zenlaro.ktv.presenter.IOrderPresenter;
import com.zenlaro.ktv.presenter.impl.OrderPresenter;

import java.util.List;

/**
 * 订单界面——退款界面
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener,
		IShowOrdersList {
	ImageView mBack, ivEdit;
	ListView lvRefund;
	OrderAdapter adapter;
	Handler handle;
	private int pageindex = 1; // 当前页
	private int pagesize = 10; // 每页显示的条数
	/**
	 * Status code sent to the presenter to select orders being refunded.
	 */
	private String status = "2"; // 2：退款中
	IOrderPresenter presenter = new OrderPresenter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		initView();
		// Must follow initView so that lvRefund exists when ShowOrdersList is called.
		presenter.loadOrderInfo(pageindex, pagesize, status);
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_refund_back);
		mBack.setOnClickListener(this);
		ivEdit = (ImageView) findViewById(R.id.iv_refund_edit);
		ivEdit.setOnClickListener(this);
		lvRefund = (ListView) findViewById(R.id.lv_refund);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refund_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void ShowOrdersList(List<OrderBean> orders) {
		adapter = new OrderAdapter(this, orders, handle);
		lvRefund.setAdapter(adapter);
	}
}

/*
 * Lists the user's orders awaiting payment, one page at a time, through an order presenter that
 * calls back into ShowOrdersList. The handler is passed to each adapter so it can report a
 * cancelled order. On that message the same page is reloaded and a confirmation toast is shown.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.OrderAdapter;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.interf.IShowOrdersList;
import com.zenlaro.ktv.presenter.IOrderPresenter;
import com.zenlaro.ktv.presenter.impl.OrderPresenter;

import java.util.List;

/**
 * 订单页面——待付款界面
 */
public class PendingPaymentActivity extends BaseActivity implements
		IShowOrdersList {

	ListView lvPendingPayment;
	ImageView mBack;
	OrderAdapter adapter;
	private int pageindex = 1; // 当前页
	private int pagesize = 10; // 每页显示的条数
	/**
	 * Status code sent to the presenter to select orders awaiting payment.
	 */
	private String status = "0"; // 0：待付款
	/**
	 * Receives CANCEL_ORDER from the adapter after a cancel succeeds and reloads the first page.
	 * The reload arrives through ShowOrdersList, which builds a fresh adapter.
	 */
	Handler handle = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.CANCEL_ORDER: // 取消成功
				presenter.loadOrderInfo(pageindex, pagesize, status);
				adapter.notifyDataSetChanged();
				Toast.makeText(PendingPaymentActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			return false;
		}
	});
	IOrderPresenter presenter = new OrderPresenter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pending_payment);
		initView();

		// Runs after initView so the list view is ready when results are delivered.
		presenter.loadOrderInfo(pageindex, pagesize, status);
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_pending_payment_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lvPendingPayment = (ListView) findViewById(R.id.lv_pending_payment);
	}

	@Override
	public void ShowOrdersList(List<OrderBean> orders) {
		adapter = new OrderAdapter(this, orders, handle);
		lvPendingPayment.setAdapter(adapter);
	}

}

/*
 * Lists the user's orders. onCreate asks the order presenter for the first page, and the presenter
 * answers through ShowOrdersList, which builds a new adapter over the returned orders. The adapter
 * is given the handler, so after a cancel, a use confirmation or a refund it can trigger a reload
 * of the same page.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.OrderAdapter;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.interf.IShowOrdersList;
import com.zenlaro.ktv.presenter.IOrderPresenter;
import com.zenlaro.ktv.presenter.impl.OrderPresenter;

import java.util.List;

/**
 * 我的订单页面
 * 根据服务器返回的订单信息显示列表
 * 
 */
public class MyOrderActivity extends Activity implements View.OnClickListener,IShowOrdersList {
	/**
	 * The same paging and filter go into every load: page 1 with 10 orders and an empty status
	 * string.
	 */
	int pageindex=1;
	int pagesize=10;
	String status="";
	ListView lvOrder;
	ImageView mBack;
	// 取消(1)、确认使用(2)、退款(3)成功后重新加载订单列表
	Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.CANCEL_ORDER:
			case Constants.CONFIRM_USE:
			case Constants.REFUND:
				// Reloads with the same page, size and status, and the refreshed list arrives
				// again through ShowOrdersList.
				orderPresenter.loadOrderInfo(pageindex, pagesize, status);
				break;
			default:
				break;
			}
			return false;
		}
	});
	List<OrderBean> orders;
	OrderAdapter adapter;
	/**
	 * Created during field initialisation, with this activity as the view that the presenter
	 * reports back to.
	 */
	IOrderPresenter orderPresenter=new OrderPresenter(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		initView();
		orderPresenter.loadOrderInfo(pageindex, pagesize,status);//得到从服务器所有的订单信息
	}
	private void initView() {
		mBack=(ImageView)findViewById(R.id.iv_myorder_back);
		mBack.setOnClickListener(this);
		lvOrder=(ListView)findViewById(R.id.lv_myorder);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_myorder_back:
			finish();
			break;
		default:
			break;
		}
	}
	//从M层拿到了订单数据后更新列表显示
	@Override
	public void ShowOrdersList(List<OrderBean> orders) {
		// Each result replaces both the stored list and the adapter instead of updating the old
		// ones.
		this.orders=orders;
	    adapter=new OrderAdapter(this,orders,handle);
		lvOrder.setAdapter(adapter);
	}
}

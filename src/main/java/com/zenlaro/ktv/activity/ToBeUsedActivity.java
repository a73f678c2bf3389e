/*
 * Shows the current user's orders for one fixed status in a list and lets each row confirm use or
 * request a refund. onCreate builds the views and asks the presenter to load orders. The presenter
 * reports back through ShowOrdersList, which binds a fresh OrderAdapter. The adapter gets this
 * activity's Handler and, after a successful server call, posts CONFIRM_USE or REFUND to it. The
 * handler then reloads the list with the same paging and status values and shows a toast.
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

public class ToBeUsedActivity extends BaseActivity implements IShowOrdersList{
	OrderAdapter adapter;
	
	ImageView mBack;
	ListView lvTobeUsed;
	/**
	 * These three values are passed unchanged to every loadOrderInfo call, so each reload repeats
	 * the first request exactly.
	 */
	private int pageindex = 1;
	private int pagesize = 50;
	private String status = "1";
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_be_used);
		initView();
		presenter.loadOrderInfo(pageindex, pagesize, status);
	}
	
	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_to_be_used_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToBeUsedActivity.this.finish();
			}
		});
		
		lvTobeUsed = (ListView) findViewById(R.id.lv_to_be_used);
	}
	
	/**
	 * Field initializers run when the activity object is constructed, so the presenter already
	 * exists when onCreate calls it.
	 */
	IOrderPresenter presenter = new OrderPresenter(this);
	
	@Override
	public void ShowOrdersList(List<OrderBean> bean) {
		// Each result builds a new adapter rather than updating the old one; the handler is passed
		// in so row actions can report back to this activity.
		adapter = new OrderAdapter(this, bean,handle);
		lvTobeUsed.setAdapter(adapter);
		
	}
	Handler handle = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
		    case Constants.CONFIRM_USE:
		        presenter.loadOrderInfo(pageindex, pagesize, status);
		        adapter.notifyDataSetChanged();
			    Toast.makeText(ToBeUsedActivity.this, "使用订单成功",
						Toast.LENGTH_SHORT).show();
		    	break;  
		    case Constants.REFUND:
		    	presenter.loadOrderInfo(pageindex, pagesize, status);
		        adapter.notifyDataSetChanged();
			    Toast.makeText(ToBeUsedActivity.this, "退款成功，将会在1-2两个工作日会到账。",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});
}

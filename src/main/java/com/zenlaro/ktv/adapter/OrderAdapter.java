/*
 * Builds one row per order, wires its action buttons according to the order's status text, and
 * sends use, cancel and refund requests to the order server itself. getItemView picks the
 * pending-payment, unused, consumed, processing or refunded layout and attaches listeners.
 * Confirmation clicks go through one shared ProgressDialog whose content is swapped for a confirm
 * layout. UseOrder and CancelOrder post the order id, and on a success code send a Message to the
 * Handler passed in by the owning activity, which reloads the list.
 */
package com.zenlaro.ktv.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.activity.OrderFormActivity;
import com.zenlaro.ktv.activity.PayOrderActivity;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.consts.Constants;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends MyBaseAdapter<OrderBean> {
	List<OrderBean> orders;
	TextView tvStatus;
	TextView tvOrderPay;
	TextView tvOrderCancel;
	TextView tvStoresName;
	TextView tvPackageName;
	TextView tvOrderTime;
	TextView tvOrderPrice;
	TextView tvOrderPhone;
	ImageView packagePic;
	LinearLayout linearLayout;
	/**
	 * Handler of the owning activity; it receives a message only after the server reports
	 * Constants.SUCCESS.
	 */
	Handler handle;
	ProgressDialog progressDialog;
	
	View dialog;
	TextView tvMessage;
	Button btnConfirm;
	Button btnCancel;

	public OrderAdapter(Context context, List<OrderBean> orders, Handler handle) {
		super(context, orders);
		this.orders = orders;
		this.handle = handle;
		// One dialog serves every row; each confirm click replaces its content and button
		// listeners, so only the most recent configuration is live.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("确认使用订单");
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on each call, so the listeners set
		// below always belong to this row's own views and never linger from a recycled one.
		convertView = inflater.inflate(R.layout.item_order, null);
		packagePic = (ImageView) convertView.findViewById(R.id.iv_item_order_packagestore_pic);
		tvStoresName = (TextView) convertView.findViewById(R.id.tv_item_order_name);
		tvStatus = (TextView) convertView.findViewById(R.id.tv_item_order_ordering_status);
		tvPackageName = (TextView) convertView.findViewById(R.id.tv_item_order_packagestore_name);
		tvOrderTime = (TextView) convertView.findViewById(R.id.tv_item_order_packagestore_ordering_time);
		tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_item_order_packagestore_price);
		tvOrderPhone = (TextView) convertView.findViewById(R.id.tv_item_order_stores_phone);
		tvOrderCancel = (TextView) convertView.findViewById(R.id.tv_item_order_cancel_order);
		tvOrderPay = (TextView) convertView.findViewById(R.id.tv_item_order_pay);
		linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_linearLayout);
		final OrderBean order = getItem(position);
		// The confirm layout is inflated again for each row and stored in fields. At click time
		// the handlers use whatever these fields hold, which is the layout from the latest
		// getItemView call, so message text and buttons always come from the same layout.
		dialog = inflater.inflate(R.layout.dialog_normal_layout, null);
        tvMessage = (TextView) dialog.findViewById(R.id.message);
        btnConfirm = (Button) dialog.findViewById(R.id.positiveButton);
        btnCancel = (Button) dialog.findViewById(R.id.negativeButton);
		tvStoresName.setText(order.getStore_name());
		tvPackageName.setText(order.getPackage_name());
		tvOrderTime.setText(order.getCreate_time());
		tvOrderPrice.setText(order.getMoney());
		// The status checks are separate ifs, but each compares against a different string, so at
		// most one branch runs; unmatched statuses keep the layout's default texts and visibility.
		if (order.getStatus().equals("待付款")) {
			linearLayout.setVisibility(View.VISIBLE);
			tvStatus.setText(order.getStatus());
			// 呼叫客服的监听事件
			tvOrderPhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phone = order.getPhone();
					// A blank number such as "  " trims to empty and shows a toast; otherwise "
					// 123 " dials tel:123 directly via ACTION_CALL.
					if (!TextUtils.isEmpty(phone.trim())) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ phone.trim()));
						context.startActivity(intent);
					}else {
						Toast.makeText(context, "电话号码不存在或者错误", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// 取消订单的监听事件
			tvOrderCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// show() is called first, and then the default progress content is replaced by
					// the confirm layout.
					progressDialog.show();
					progressDialog.setContentView(dialog);
					tvMessage.setText("确认取消订单吗？");
					btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
						public void onClick(View v) {
                        	// The request is asynchronous, so the dialog closes before the server
                        	// answers.
                        	CancelOrder(order.getOrder_id(), Constants.CANCEL_ORDER);
                        	progressDialog.dismiss();
						}
					});
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							progressDialog.dismiss();
						}
					});
					
				}
			});
			// 付款订单的监听事件
			final TextView storesName = tvStoresName;
			final TextView orderPrice = tvOrderPrice;
			// The listener reads the locals captured above rather than the fields, because the
			// fields are overwritten when the next row is built; the "packagename" extra carries
			// the store name text.
			tvOrderPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PayOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("packagename", storesName.getText()
							.toString());
					bundle.putString("order_no", order.getOrder_no());
					bundle.putString("price", orderPrice.getText()
							.toString());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}if (order.getStatus().equals("未使用")) {
			linearLayout.setVisibility(View.VISIBLE);
			tvStatus.setText(order.getStatus());
			tvOrderPhone.setBackgroundColor(Color.WHITE);
			tvOrderPhone.setText("");
			// Unused orders reuse the cancel button as a refund button and the pay button as a
			// confirm-use button, and the phone button is blanked.
			tvOrderCancel.setText("退款");
			tvOrderCancel.setTextColor(Color.rgb(235, 79, 56));
			tvOrderCancel.setBackgroundResource(R.drawable.xm_hongkuang);
			tvOrderCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					progressDialog.show();
					progressDialog.setContentView(dialog);
					tvMessage.setText("确认退款吗？");
					btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
						public void onClick(View v) {
                        	// Refund uses the same endpoint as cancel; only the message what
                        	// differs, which lets the activity tell the two apart.
                        	CancelOrder(order.getOrder_id(), Constants.REFUND);
                        	progressDialog.dismiss();
						}
					});
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							progressDialog.dismiss();
						}
					});
					
				}
			});
			tvOrderPay.setText("确认使用");
			tvOrderPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					progressDialog.show();
					progressDialog.setContentView(dialog);
					tvMessage.setText("确认使用订单吗？使用后您将不能再退款。");
					btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
						public void onClick(View v) {
                        	UseOrder(order.getOrder_id());
                        	progressDialog.dismiss();
						}
					});
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							progressDialog.dismiss();
						}
					});
				}
			});
		}
		if (order.getStatus().equals("已消费")) {
			linearLayout.setVisibility(View.VISIBLE);
			tvStatus.setText(order.getStatus());
			tvOrderPhone.setBackgroundColor(Color.WHITE);
			tvOrderPhone.setText("");
			tvOrderCancel.setBackgroundColor(Color.WHITE);
			tvOrderCancel.setText("");
			// Ordering again opens the order form with the same extra keys that
			// PackageDetailsAdapter sends, using the order's money as the price.
			tvOrderPay.setText("再来一单");
			tvOrderPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("packageDetails", order.getPackage_name());
					intent.putExtra("packagePrice", order.getMoney());
					intent.setClass(context, OrderFormActivity.class);
					context.startActivity(intent);
				}
			});
		}
		// These two statuses set only the status text; the action bar keeps its layout default.
		if (order.getStatus().equals("正在受理")) {
			tvStatus.setText(order.getStatus());
		}
		if (order.getStatus().equals("已退款")) {
			tvStatus.setText(order.getStatus());
		}
		ImageLoader.getInstance().displayImage(order.getPackage_pic(), packagePic);
		return convertView;
	}
	
	/**
	 * @param order_id  确认使用订单
	 */
	protected void UseOrder(String order_id) {
		
		// The user id comes from the app-wide current user, so this call needs a logged-in user.
		String user_id = MyApp.context.getCurrentUser().getUser_id();
		
		RequestParams params = new RequestParams();
		
		params.put("uid", user_id);
		params.put("order_id", order_id);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// 10000 ms, that is, a 10 second timeout.
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.post("http://www.ktv-shop.example/index.php/App/Order/conformUse", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String response) {

						try {
							Log.i("---确认使用---response------", "" + response);
							JSONObject object = new JSONObject(response);
							int code = object.getInt("error");
							// Only a response whose error field equals Constants.SUCCESS triggers
							// the reload message; other codes end silently, and unparsable bodies
							// only print a stack trace.
							if (code == Constants.SUCCESS) {
								Message msg = new Message();
								msg.what = Constants.CONFIRM_USE;
								handle.sendMessage(msg);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Transport failures and non-2xx replies only show a toast, and the list
						// is not reloaded.
						Toast.makeText(MyApp.context, "网络异常，请重试",
								Toast.LENGTH_SHORT).show();
					}

				});

	}
	
	/**
	 * @param order_id  取消订单
	 */
	protected void CancelOrder(String order_id, int messageWhat) {
		// Serves both cancel and refund: messageWhat is echoed back to the handler on success.
		// Unlike UseOrder, it sends no user id.
		RequestParams params = new RequestParams();
		
		params.put("order_id", order_id);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(10000);
		asyncHttpClient.post("http://www.ktv-shop.example/index.php/App/Order/CancelOrder",
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						try {
							
							JSONObject object = new JSONObject(response);
							int code = object.getInt("error");
							// With CANCEL_ORDER, ToBeUsedActivity's handler has no matching case
							// and falls through to default.
							if (code == Constants.SUCCESS) {
								Message msg = new Message();
								msg.what = messageWhat;
								handle.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Toast.makeText(MyApp.context, "网络异常，请重试",
								Toast.LENGTH_SHORT).show();

					}

				});
	}
	
}

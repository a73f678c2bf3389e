/*
 * Collects booking details for one package, keeps the subtotal in step with the chosen quantity,
 * and posts the order to the server. onCreate reads the package name and price from the launching
 * intent before initViews, because initViews shows them and derives the unit price from them. The
 * quantity label is changed only by AddCounts and ReduceCounts, and its text watcher recomputes
 * the totals on each change. SubmitOrder sends the form together with store and package ids read
 * from preferences, and on success hands the returned order number and price to PayOrderActivity.
 */
package com.zenlaro.ktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.util.DateTimePickDialogUtil;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 订单界面
 */
public class OrderFormActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "OrderFormActivity";
	ImageView mBack;
	TextView orderPackageCounts;
	EditText orderDataTime;
	/**
	 * Placeholder only; initViews overwrites it with the current time, and the date picker is
	 * seeded from this field.
	 */
	String initDateTime = "2016年7月11日 14:00";// 初始化日期时间
	ImageView orderLess;
	ImageView orderAdd;
	TextView orderPackageName;
	TextView orderPackagePrice;
	EditText orderPhoneNumber;
	EditText orderPeopleNumber;
	EditText orderRemark;
	TextView orderTotal;
	TextView orderSubTotal;
	TextView orderCoupons;
	Button orderBtnPay;
	SharePrefenceUtils sp;
	String price;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_form_package_details);
		// Preference store read in SubmitOrder for the store id and package id sent with the
		// order.
		sp = new SharePrefenceUtils("location");
		// 传入的套餐的名字和价格
		Intent intent = this.getIntent();
		// Both extras come from the launching screen; price must be a whole-number string, because
		// initViews parses it with Integer.valueOf.
		name = intent.getStringExtra("packageDetails");
		price = intent.getStringExtra("packagePrice");
		initViews();
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_order_form_back);
		mBack.setOnClickListener(this);
		// 传递过来的套餐的名字
		orderPackageName = (TextView) findViewById(R.id.tv_show_package_details_name);
		orderPackageName.setText(name);
		// 传递过来的套餐的单价
		orderPackagePrice = (TextView) findViewById(R.id.tv_show_package_details_price);
		orderPackagePrice.setText(price + "元");
		orderPhoneNumber = (EditText) findViewById(R.id.et_show_package_details_phone);
		// Prefills the phone field with the logged-in user's account, then moves the cursor to the
		// end so typing appends.
		orderPhoneNumber.setText(MyApp.context.getCurrentUser().getUserAcccout());
		Editable etext1 = orderPhoneNumber.getText();
		Selection.setSelection(etext1, etext1.length());
		orderPackageCounts = (TextView) findViewById(R.id.tv_show_package_details_counts);
		orderLess = (ImageView) findViewById(R.id.iv_order_form_jian);
		orderLess.setOnClickListener(this);
		orderAdd = (ImageView) findViewById(R.id.iv_order_form_jia);
		orderAdd.setOnClickListener(this);
		orderTotal = (TextView) findViewById(R.id.tv_show_package_details_payment_amount);
		orderCoupons = (TextView) findViewById(R.id.tv_show_package_details_coupons);
		orderSubTotal = (TextView) findViewById(R.id.tv_show_package_details_subtotal);
		orderSubTotal.setText(price + "元");
		orderTotal.setText(price + "元");
		// Parsed once and captured by the watcher below; "88" works, but a value such as "88.5"
		// makes valueOf throw NumberFormatException.
		final int unitPrice = Integer.valueOf(price);
		// Fires whenever AddCounts or ReduceCounts rewrites the quantity label, so the totals
		// never need updating by hand.
		orderPackageCounts.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (orderCoupons.equals("当前无券可用")) {
					orderSubTotal.setText(unitPrice);
					orderTotal.setText(unitPrice + "元");
				} else {
					// The quantity text is always a positive integer, since only the two count
					// methods set it; with unit price 88 and quantity 3 the subtotal reads 264 and
					// the total "264元".
					int i = Integer.valueOf(s.toString().trim());
					orderSubTotal.setText(unitPrice * i + "");
					orderTotal.setText((unitPrice * i) + "元");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		orderDataTime = (EditText) findViewById(R.id.et_show_package_details_date);
		Editable etext2 = orderDataTime.getText();
		Selection.setSelection(etext2, etext2.length());
		orderDataTime.setOnClickListener(this);

		orderPeopleNumber = (EditText) findViewById(R.id.et_show_package_details_peopleNumber);
		Editable etext3 = orderPeopleNumber.getText();
		Selection.setSelection(etext3, etext3.length());
		orderRemark = (EditText) findViewById(R.id.et_show_package_details_message);
		if (orderRemark.getText() != null) {
			Editable etext4 = orderRemark.getText();
			Selection.setSelection(etext4, etext4.length());
		}
		orderBtnPay = (Button) findViewById(R.id.btn_show_package_details_payment);
		orderBtnPay.setOnClickListener(this);

		// The picker dialog receives initDateTime in this same pattern, e.g. "2016年07月11日 14:00",
		// so the field and the dialog share one format.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		initDateTime = sdf.format(System.currentTimeMillis());
		orderDataTime.setText(initDateTime);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_form_back:
			finish();
			break;
		case R.id.iv_order_form_jian:
			ReduceCounts();
			break;
		case R.id.iv_order_form_jia:
			AddCounts();
			break;
		// Tapping the date field opens a picker that writes the chosen time back into
		// orderDataTime.
		case R.id.et_show_package_details_date:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					OrderFormActivity.this, initDateTime);
			dateTimePicKDialog.dateTimePicKDialog(orderDataTime);
			break;
		case R.id.btn_show_package_details_payment:
			SubmitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates that phone and people count are filled, then posts every form field as request
	 * parameters. An error code equal to Constants.SUCCESS opens the payment screen with the
	 * server's order_no and price. Any other code or unparsable JSON shows the retry toast.
	 */
	private void SubmitOrder() {
		String store_id = sp.packageStoresId();
		String package_id = sp.packageId();
		Log.i("---------store_id---------", store_id + "----package_id---"
				+ package_id);
		String phone = orderPhoneNumber.getText().toString().trim();
		String number = orderPackageCounts.getText().toString();
		String time = orderDataTime.getText().toString().trim();
		String peopleNumber = orderPeopleNumber.getText().toString();
		String remarks = orderRemark.getText().toString();
		String user_id = MyApp.context.getCurrentUser().getUser_id();

		if (phone.equals("") || peopleNumber.equals("")) {
			toast("请输入完整信息");
		} else {
			RequestParams params = new RequestParams();
			params.put("store_id", store_id);
			params.put("package_id", package_id);
			params.put("number", number);
			params.put("appointment_time", time);
			params.put("people_number", peopleNumber);
			params.put("phone", phone);
			params.put("user_id", user_id);
			params.put("price_one", price);
			params.put("remarks", remarks);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			// 10000 ms, so a request with no response within ten seconds ends in onFailure.
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("http://www.ktvapp.example/index.php/App/Order/getOrderlist", params,
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String response) {
							try {
								JSONObject obj = new JSONObject(response);
								Log.i("-----obj---", obj.toString());
								int code = obj.getInt("error");
								// The server signals its outcome in the "error" field, and only
								// the SUCCESS value counts as a placed order.
								if (code == Constants.SUCCESS) {
									JSONObject rows = obj
											.getJSONObject("rows");
									// 订单提交成功后，跳到订单支付页面开始支付
									Intent intent = new Intent(
											OrderFormActivity.this,
											PayOrderActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("packagename", name);
									bundle.putString("order_no",
											rows.getString("order_no"));
									bundle.putString("price",
											rows.getString("price"));
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									toast("订单提交失败，请重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								toast("订单提交失败，请重试");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Shown for every failure path, including HTTP error status codes as
							// well as timeouts.
							Toast.makeText(OrderFormActivity.this,
									"连接超时，请检查您的网络状态！", Toast.LENGTH_SHORT)
									.show();
						}
					});

		}

	}// 提交订单

	/***
	 * 增加数量
	 */
	private void AddCounts() {
		// The new text triggers the watcher, which recomputes the subtotal and total.
		int nume = Integer.parseInt(orderPackageCounts.getText().toString());
		nume++;
		orderPackageCounts.setText(nume + "");
	}

	/***
	 * 减少数量
	 */
	private void ReduceCounts() {
		// Keeps the quantity at least 1: a count of 1 stays 1 and a count of 3 becomes 2.
		if (Integer.parseInt(orderPackageCounts.getText().toString()) <= 1) {
			orderPackageCounts.setText(1 + "");
		} else {
			int nume = Integer.parseInt(orderPackageCounts.getText().toString());
			nume--;
			orderPackageCounts.setText(nume + "");
		}
	}

}

/*
 * Shows an order's name and price and lets the user pick one of three payment methods before
 * paying. The order data comes from extras set by OrderFormActivity. Each method button updates
 * the shared type field through setPayMethodSelected, and ToPayFor branches on that field,
 * starting WeChat Pay only for type 2. Leaving the screen by way of onStop finishes it.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.wxutils.WxPayUtile;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static and shared by every instance; its callback returns false for each message and acts on
	 * none.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});

	ImageView mBack;
	Button btnPay;
	Button btnCUP; // 银联
	Button btnWechat; // 微信
	Button btnAlipay; // 支付宝

	Bundle bundle;
	String packagename; // 订单名字
	String totalPrice;  // 价格
	String orderNum;    // 订单号
	TextView tvName;
	TextView tvPrice;

	// 支付类型
	// 支付方式:
	// 1、银联支付
	// 2、微信支付
	// 3、支付宝支付
	int type = 0; // default

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payorder);
		// The extras must exist and hold packagename, price and order_no, as OrderFormActivity
		// supplies them.
		bundle = getIntent().getExtras();
		packagename = bundle.getString("packagename");
		totalPrice = bundle.getString("price");
		orderNum = bundle.getString("order_no");
		initView();
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_payorder_name);
		tvName.setText(packagename);
		tvPrice = (TextView) findViewById(R.id.tv_payorder_price);
		tvPrice.setText("¥" + totalPrice);
		mBack = (ImageView) findViewById(R.id.iv_payorder_back);
		mBack.setOnClickListener(this);
		btnCUP = (Button) findViewById(R.id.btn_payorder_CUP_choose);
		btnCUP.setOnClickListener(this);
		btnWechat = (Button) findViewById(R.id.btn_payorder_wechat_choose);
		btnWechat.setOnClickListener(this);
		btnAlipay = (Button) findViewById(R.id.btn_payorder_alipay_choose);
		btnAlipay.setOnClickListener(this);
		btnPay = (Button) findViewById(R.id.btn_order_pay);
		btnPay.setText("确认支付¥" + totalPrice);
		btnPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_payorder_back:
			finish();
			break;
		case R.id.btn_payorder_CUP_choose:
			setPayMethodSelected(btnCUP);
			type = 1;
			break;
		case R.id.btn_payorder_wechat_choose:
			setPayMethodSelected(btnWechat);
			type = 2;
			break;
		case R.id.btn_payorder_alipay_choose:
			setPayMethodSelected(btnAlipay);
			type = 3;
			break;
		case R.id.btn_order_pay:
			ToPayFor();
			break;
		default:
			break;
		}
	}

	// 按选择的支付方式支付
	private void ToPayFor() {
		switch (type) {
		case 0:
			Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// 银联
			Toast.makeText(this, "选择银联支付方式", Toast.LENGTH_SHORT).show();

			break;
		case 2:
			// WeChat Pay takes the amount in fen: "88.5" becomes 8850. Rounding absorbs
			// floating-point error, e.g. 0.29 * 100 = 28.999... becomes 29.
			String price = String.valueOf(Math.round(Double.parseDouble(totalPrice) * 100)); // 微信支付获取的钱是以分为单位的，所以得把价格乘以100才行
			log("price------" + price);
			WxPayUtile wx = WxPayUtile.getInstance(PayOrderActivity.this, price,
					"http://www.ktvapp.example/APP/Modules/App/Action/notify_url.php", packagename, orderNum);
			wx.doPay();
			break;
		case 3:
			// 支付宝
			Toast.makeText(this, "选择支付宝支付方式", Toast.LENGTH_SHORT).show();

			break;

		default:
			break;
		}
	}

	/**
	 * Clears all three highlights and resets type, so the caller must set the new type after this
	 * call, as onClick does.
	 */
	private void setPayMethodSelected(Button btn) {
		type = 0;
		btnCUP.setSelected(false);
		btnWechat.setSelected(false);
		btnAlipay.setSelected(false);

		btn.setSelected(true);
	}

	/**
	 * Any stop, including switching to the payment app, closes this screen, so returning does not
	 * show a stale order.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		finish();
	}

}

/*
 * Personal-center tab. On each resume, if a user is stored, it logs in again with the stored phone
 * and password, swaps the login prompt for the username panel, and then loads per-status order
 * counts into four badges. The menu rows open order, settings and status screens, most of them
 * only when a user is stored. The login row starts LoginActivity for a result that also fills in
 * the username, and Back must be pressed twice within two seconds to quit.
 */
package com.zenlaro.ktv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.OrderCounts;
import com.zenlaro.ktv.bean.UserBean;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.util.OrderCountsUtil;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的设置页面，点击进入相应界面
 * 包括 订单等
 * 
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG="MySetActivity";
	LinearLayout llLogin;//登录内容的显示
	LinearLayout llLoginGone;//登录成功后隐藏内容的显示
	LinearLayout llMyOrderForm;//我的订单
	LinearLayout llPendingPayment;//待付款
	LinearLayout llToBeUsed;//待使用
	LinearLayout llComment;//待评论
	LinearLayout llRefund;//退款
	LinearLayout llMyWallet;//我的钱包
	LinearLayout llPrivilege;//会员特权
	LinearLayout llMySpread;//我的推广
	LinearLayout llService;//客服
	LinearLayout llMyCooperation;//我要合作
	ImageView ivSetting;//设置
	TextView tvUserName;
	TextView tvPPcounts;//待付款数目显示
	TextView tvTBUcounts;//待使用数目显示
	TextView tvCcounts;//待评论数目显示
	TextView tvRcounts;//退款数目显示
   	SharePrefenceUtils sp;
   	//动态显示对应的订单数目
   	Handler handle=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// LOGIN_SUCCESS is sent only after a successful login in getUserInfor. It reads the user
			// id from the stored user.
			case Constants.LOGIN_SUCCESS:
				// The stored user was non-null in onResume when the login that led here was
				// started, and its id keys the count request.
				String user_id=MyApp.context.getCurrentUser().getUser_id();
				OrderCountsUtil.LoadOrderInfo(user_id, new OrderCountsUtil.IOrderCounts() {
					@Override
					public void OnSuccess(OrderCounts orderCounts) {
						log("orderCounts----------"+orderCounts);
						// Counts arrive as strings and are compared against "0". A badge is shown
						// for a non-zero count and hidden again for a zero one.
						if(!orderCounts.getObligations().equals("0")){
							tvPPcounts.setVisibility(View.VISIBLE);
						}else{
							tvPPcounts.setVisibility(View.GONE);
						}
						// The text is set in both branches, so a zero count still writes "0" into
						// the hidden badge. For example, obligations of "3" give a visible badge
						// that reads 3.
						tvPPcounts.setText(orderCounts.getObligations());
						if(!orderCounts.getUnused().equals("0")){
							tvTBUcounts.setVisibility(View.VISIBLE);
						}else{
							tvTBUcounts.setVisibility(View.GONE);
						}
						tvTBUcounts.setText(orderCounts.getUnused());
						if(!orderCounts.getEvaluationed().equals("0")){
							tvCcounts.setVisibility(View.VISIBLE);
						}
						//评论数目暂时隐藏
						tvCcounts.setVisibility(View.GONE);
						if(!orderCounts.getRefunded().equals("0")){
							tvRcounts.setVisibility(View.VISIBLE);
						}else{
							tvRcounts.setVisibility(View.GONE);
						}
						tvRcounts.setText(orderCounts.getRefunded());
					}
				});
				break;
			default:
				break;
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Login is repeated on every resume, so coming back from another screen refreshes the
		// username and badges. With no stored user, nothing is requested and the screen stays as
		// it was.
		UserBean user=MyApp.context.getCurrentUser();
		Log.i(TAG, "user-------"+user);
		if(user!=null){
			//已登录则重新获取用户信息
			String name=user.getUsername();
			Log.i(TAG, "username-------"+name);
			String phone=user.getUserPhone();
			String pwd=user.getPassword();
			getUserInfor(phone,pwd);
		}
	}
	/**
	 * 实例化控件
	 */
	private void initViews() {
		llLogin=(LinearLayout)findViewById(R.id.ll_myset_login);//点击登录界面
		llLoginGone=(LinearLayout)findViewById(R.id.ll_myset_login_gone);//点击进入个人信息
		tvUserName=(TextView)findViewById(R.id.tv_myset_username_gone);//显示用户名称
		llLogin.setOnClickListener(this);
		llLoginGone.setOnClickListener(this);
		ivSetting=(ImageView)findViewById(R.id.iv_myset_set);//设置
		ivSetting.setOnClickListener(this);
		llMyOrderForm=(LinearLayout)findViewById(R.id.ll_myset_dingdan);//我的订单
		llMyOrderForm.setOnClickListener(this);
		llPendingPayment=(LinearLayout)findViewById(R.id.ll_myset_daifuk);//待付款
		llPendingPayment.setOnClickListener(this);
		llToBeUsed=(LinearLayout)findViewById(R.id.ll_myset_daishiy);//待使用
		llToBeUsed.setOnClickListener(this);
		llComment=(LinearLayout)findViewById(R.id.ll_myset_pinglun);//待评论
		llComment.setOnClickListener(this);
		llRefund=(LinearLayout)findViewById(R.id.ll_myset_tuikuan);//退款
		llRefund.setOnClickListener(this);
		llMyWallet=(LinearLayout)findViewById(R.id.ll_myset_money);//我的钱包
		llMyWallet.setOnClickListener(this);
		llPrivilege=(LinearLayout)findViewById(R.id.ll_myset_huiyuan);//会员特权
		llPrivilege.setOnClickListener(this);
		llMySpread=(LinearLayout)findViewById(R.id.ll_myset_tuiguang);//我的推广
		llMySpread.setOnClickListener(this);
		llService=(LinearLayout)findViewById(R.id.ll_myset_kefu);//客服
		llService.setOnClickListener(this);
		llMyCooperation=(LinearLayout)findViewById(R.id.ll_myset_hezuo);//我要合作
		llMyCooperation.setOnClickListener(this);
		//根据相应条件对订单个数的显示
		tvPPcounts=(TextView)findViewById(R.id.tv_myset_daifuk_counts);
		tvTBUcounts=(TextView)findViewById(R.id.tv_myset_daishiy_counts);
		tvCcounts=(TextView)findViewById(R.id.tv_myset_pinglun_counts);
		tvRcounts=(TextView)findViewById(R.id.tv_myset_tuikuan_counts);
		// All four badges start hidden and become visible only after counts arrive following a
		// successful login.
		tvPPcounts.setVisibility(View.GONE);
		tvTBUcounts.setVisibility(View.GONE);
		tvCcounts.setVisibility(View.GONE);
		tvRcounts.setVisibility(View.GONE);
	}
	private void getUserInfor(String phone,String pwd){
		//键值实例化
		RequestParams params=new RequestParams();
		params.put("phone", phone);
		params.put("password",pwd);
		Log.i("MySetActivity", "登录 URl =https://www.ktvapp.example/index.php/App/User/login");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The timeout is 10000 ms, which is ten seconds.
		asyncHttpClient.setTimeout(10000);//用来设置超时时长
		asyncHttpClient.post("https://www.ktvapp.example/index.php/App/User/login", params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String response) {
				log("response-------"+response);
				// Any JSON failure, such as a missing "error", "rows" or "username" key, is caught
				// below and only printed, so the screen keeps its previous state.
				try {
					JSONObject objectResponse=new JSONObject(response);
					// The "error" field carries the result code; only Constants.SUCCESS updates
					// the screen, and any other code is ignored.
					int code=objectResponse.getInt("error");
					log("code---------"+code);
					if(code==Constants.SUCCESS){//登录成功
					    JSONObject objectRows=objectResponse.getJSONObject("rows");
					    String username=objectRows.getString("username");
					    // Hiding llLogin and showing llLoginGone switches the header from the
					    // login prompt to the user panel; onActivityResult performs the same swap.
					    llLogin.setVisibility(View.GONE);
					    llLoginGone.setVisibility(View.VISIBLE);
					    tvUserName.setText(username);
					    //通知加载订单数目
					    Message msg=new Message();
						msg.what=Constants.LOGIN_SUCCESS;
						handle.sendMessage(msg);
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				// A failed request only writes a log line, and only when noNetWork is set.
				if(noNetWork){
					Log.i("StoreActivity", "无网络连接。。。");
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 matches the startActivityForResult call for the login row. A null data
		// Intent is ignored, and the result code is not looked at.
		switch(requestCode){
		case 3:
			if(data!=null){
			String username=data.getStringExtra("username");
			llLogin.setVisibility(View.GONE);
		    llLoginGone.setVisibility(View.VISIBLE);
		    tvUserName.setText(username);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 实现对响应的控件添加点击事件，并进入相应页面
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_myset_set://进入设置页面
			// Most rows require a stored user and otherwise show a toast asking the user to log
			// in.
			if (MyApp.context.getCurrentUser()!=null) {
				jump(SettingActivity.class,false);
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_login://进入登录页面
	        Intent intent=new Intent(this,LoginActivity.class);
	        startActivityForResult(intent, 3);
	        // A custom enter and exit animation replaces the default transition into the login
	        // screen.
	        overridePendingTransition(R.anim.alpha_right_in, R.anim.alpha_left_out);//跳转动画
			break;
		case R.id.ll_myset_dingdan://我的订单
			// Orders also require the stored user to have a non-null user id.
			if(MyApp.context.getCurrentUser()!=null && MyApp.context.getCurrentUser().getUser_id()!=null){
				jump(MyOrderActivity.class,false);//订单列表
			}else{
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_daifuk://有订单未支付
			if (MyApp.context.getCurrentUser()!=null) {
					jump(PendingPaymentActivity.class,false);
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_daishiy://未使用
			if (MyApp.context.getCurrentUser()!=null) {
					jump(ToBeUsedActivity.class,false);
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_pinglun://待评论
			if (MyApp.context.getCurrentUser()!=null) {
					jump(CommentActivity.class,false);
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_tuikuan://退订单流程
			if (MyApp.context.getCurrentUser()!=null) {
					jump(RefundActivity.class,false);
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_money://我的钱包
			if (MyApp.context.getCurrentUser()!=null) {
				toast("我的钱包，程序员正在努力中...");
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_huiyuan://会员特权
			if (MyApp.context.getCurrentUser()!=null) {
				toast("会员特权，程序员正在努力中...");
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_tuiguang://推广
			if (MyApp.context.getCurrentUser()!=null) {
				toast("我的推广，程序员正在努力中...");
			}else {
				toast("请登录您的账号");
			}
			break;
		case R.id.ll_myset_kefu://客服电话，直接拨打
			// Dials at once with ACTION_CALL and needs no login; the platform requires the
			// CALL_PHONE permission for this intent.
			Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:000-00000000"));
			startActivity(i);
			break;
		case R.id.ll_myset_hezuo://合作联系
			if (MyApp.context.getCurrentUser()!=null) {
				toast("我要合作，程序员正在努力中...");
			}else {
				toast("请登录您的账号");
			}
			break;
		default:
			break;
		}
	}
	private long exitTime;//实现的双击退出
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			// The same two-second rule as on the more tab applies: the first Back shows a hint,
			// and a second within 2000 ms finishes the activity and exits the process.
			if((System.currentTimeMillis()-exitTime)>2000){
				Toast.makeText(MySetActivity.this,"再按一次退出应用", Toast.LENGTH_SHORT).show();
				exitTime=System.currentTimeMillis();
			}else{
				finish();
				System.exit(0);
			}
			// Returning true consumes Back, so the first press does not close the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

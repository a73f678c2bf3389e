/*
 * Registration screen that collects a phone number, an SMS code, a password entered twice, a
 * gender and a birthday, then registers the user with the server. Every click goes through
 * onClick. The get-code button checks the number with judgePhoneNums, sends an async POST for a
 * code, and starts a background thread that counts down on the button. The submit button reads
 * every field again and checks that none is empty, then RegisterUser compares the two passwords
 * before posting. A response whose error field equals Constants.SUCCESS moves to the login screen,
 * and the countdown fields are shared between the UI thread and that thread.
 */
package com.zenlaro.ktv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.util.DatePickDialogUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Number of seconds the get-code button stays disabled, and also the value time is reset to
	 * after each countdown.
	 */
	private static final int RETRY_INTERVAL = 60; // 重新获取的间隔时间，单位：秒
	public static final String TAG = "RegistActivity";
	private ImageView registBack; // 注册的返回响应
	private EditText etPhoneNumber;// 手机号
	private EditText etCode;// 验证码
	private EditText etPwd; // 密码
	private EditText etRePwd; // 重复密码
	private Button btnGetCode; // 获取验证码
	private Button btnSubmit; // 提交，完成注册
	private EditText etBirthday;// 生日日期点击选择
	private String code = null; // 输入的验证码
	private String serverValicationCode; // 服务器传来的验证码

	private String phoneNumber; // 注册的手机号
	private String password; // 密码
	private String rePassword; // 重复密码
	private ProgressDialog progressDialog; // 注册时显示的进度对话框
	private RadioGroup rgGender; // 选择性别
	/**
	 * Changed only by the RadioGroup listener and sent as the sex parameter, so it keeps "1" until
	 * a checked change fires.
	 */
	private String genderID = "1"; // 1：男，2：女，默认为男
	/**
	 * Shown in the birthday field at start, passed to the date picker as its starting value, and
	 * sent as is if the user never picks a date.
	 */
	private String initDate = "2016-7-11"; // 生日赋初值
	/**
	 * Decremented on the countdown thread and read by the runnables it posts to build the button
	 * label.
	 */
	private int time = RETRY_INTERVAL;
	/**
	 * Set false when a countdown loop ends and set true again right after, so it is true whenever
	 * run() returns.
	 */
	private boolean tag = true;
	Thread thread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		// 初始化ProgressDialog
		progressDialog = new ProgressDialog(this);
		// ProgressDialog的设置
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("注册中请稍后...");
		// 初始化控件
		initViews();

	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		registBack = (ImageView) findViewById(R.id.iv_regist_back);
		registBack.setOnClickListener(this);
		etPhoneNumber = (EditText) findViewById(R.id.tv_regist_user);
		etCode = (EditText) findViewById(R.id.tv_regist_yzm);
		etPwd = (EditText) findViewById(R.id.tv_regist_password);
		etRePwd = (EditText) findViewById(R.id.tv_regist_repassword);
		btnGetCode = (Button) findViewById(R.id.btn_regist_yzm);
		btnGetCode.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_regist_out);
		btnSubmit.setOnClickListener(this);
		etBirthday = (EditText) findViewById(R.id.tv_regist_birthday);
		etBirthday.setText(initDate);
		etBirthday.setOnClickListener(this);
		rgGender = (RadioGroup) findViewById(R.id.rg_regist_rg);
		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two buttons fall to default and leave genderID unchanged.
				switch (checkedId) {
				case R.id.rb_regist_radioMale:// 男性
					genderID = "1";
					break;
				case R.id.rb_regist_radioFemale:// 女性
					genderID = "2";
					break;
				default:
					break;
				}
			}
		});
		// 初始化填写的账户信息
		code = etCode.getText().toString().trim();
		// These reads run before the user can type, so they normally give empty strings; onClick
		// reads every field again before it uses them.
		phoneNumber = etPhoneNumber.getText().toString().trim();
		password = etPwd.getText().toString().trim();
		rePassword = etRePwd.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_regist_back:
			finish();
			break;
		case R.id.tv_regist_birthday:// 生日选择
			DatePickDialogUtil dpd = new DatePickDialogUtil(RegistActivity.this, initDate);
			dpd.datePicKDialog(etBirthday);
			break;
		case R.id.btn_regist_yzm:// 获取验证码
			// 判断手机号是否正确
			// 在发送按钮上面显示倒计时
			phoneNumber = etPhoneNumber.getText().toString().trim();
			// GetSMSCode reads the phoneNumber field rather than the view, so the field must be
			// refreshed just above before this call.
			GetSMSCode();
			break;
		case R.id.btn_regist_out:// 完成注册
			// 读取当前填写的账户信息
			code = etCode.getText().toString().trim();
			phoneNumber = etPhoneNumber.getText().toString().trim();
			password = etPwd.getText().toString().trim();
			rePassword = etRePwd.getText().toString().trim();
			// Only emptiness is checked here; RegisterUser checks that the passwords match, and
			// the phone format is not checked again on this path.
			if (phoneNumber.isEmpty() || code.isEmpty() || password.isEmpty() || rePassword.isEmpty()) {
				toast("请完善您的信息");
			} else {
				RegisterUser();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器请求短信验证码
	 */
	private void GetSMSCode() {
		// 判定电话号码的合法性
		if (judgePhoneNums(phoneNumber)) {
			// 拼凑字符串，给服务器发送信息，缺少验证码的请求
			RequestParams params = new RequestParams();
			params.put("phone", phoneNumber); // 手机号
			Log.i(TAG, "https://www.karaoke-service.example/index.php/App/User/getVcode?" + params.toString());
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			// Timeout is in milliseconds, so 10000 gives 10 seconds.
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.karaoke-service.example/index.php/App/User/getVcode?", params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String response) {
					log("response-----" + response);
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						// This local code hides the field code; it holds the server's status
						// number, not the typed SMS code.
						int code = obj.getInt("error");
						if (code == Constants.SUCCESS) {// 请求成功
							// The code the server returns is only stored and logged; the
							// registration request sends the user's typed code instead.
							serverValicationCode = obj.getString("veode");
							Log.i(TAG, serverValicationCode);
						} else {
							toast("网络连接超时，请稍候再试");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {

				}

			});
			
			// 给按钮上面显示倒计时
			btnGetCode.setClickable(false);
			// The countdown runs off the UI thread because it sleeps one second per tick, and
			// every button change is posted back with runOnUiThread.
			thread = new Thread() {
				public void run() {
					// 显示倒计时 60s
					if (tag) {
						while (time > 0) {
							// With a RETRY_INTERVAL of 60 the loop runs up to 60 times, about one
							// second apart.
							time--;
							// Stops early once the activity is finishing, so no more label updates
							// are posted to a closing screen.
							if (!isFinishing()) {
								runOnUiThread(new Runnable() {
									public void run() {
										btnGetCode.setText("获取验证码(" + time + ")");
										btnGetCode.setClickable(false);
									}
								});
							} else {
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								throw new RuntimeException(e);
							}
						}
						tag = false;
					}
					// The reset runs whether the loop finished or broke early, so the next request
					// starts again from RETRY_INTERVAL.
					time = RETRY_INTERVAL;
					tag = true;
					if (!isFinishing()) {
						runOnUiThread(new Runnable() {
							public void run() {
								btnGetCode.setText("获取验证码");
								btnGetCode.setClickable(true);
							}
						});
					}

				};
			};
			thread.start();
		}
	}

	/**
	 * 判断手机号码是否合理（是数字，长度11位，是13，15，17，18开头）
	 * 
	 * @param phoneNums
	 */
	private boolean judgePhoneNums(String phoneNums) {
		// 判断手机号码位数
		boolean tag = false;
		// Length is checked first, then the pattern. An 11-digit number starting with 12 passes
		// the length check but fails on its second digit.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			tag = true;
		} else {
			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		}
		return tag;
	}

	/**
	 * 判断一个字符串的位数
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static boolean isMatchLength(String str, int length) {
		// An empty string returns false before any length comparison; a null str would throw here.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	/**
	 * 验证手机格式：第一位必定为1，第二位为3、5、7或8，其余9位为0-9的数字
	 */
	public static boolean isMobileNO(String mobileNums) {
		// matches() must cover the whole string, so this pattern alone also fixes the length at
		// 11: a 1, one of 3, 5, 7 or 8, then nine digits.
		String telRegex = "[1][3578]\\d{9}";
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches(telRegex);
	}

	/**
	 * 注册，给服务器发送注册请求，注册成功后跳转到登录界面
	 */
	private void RegisterUser() {
		// Exact comparison of the trimmed values read in onClick.
		if (password.equals(rePassword)) {
			// 给服务器发送消息，跳转到登录界面
			// 密码为明文
			progressDialog.show();
			// Set after show() so the custom layout replaces the one the dialog builds when first
			// shown.
			progressDialog.setContentView(R.layout.custom_progressdialog);
			// 和服务器通信
			RequestParams params = new RequestParams();
			params.put("phone", phoneNumber);
			params.put("password", password);
			// This is the code the user typed, read in onClick.
			params.put("vcode", code);
			params.put("sex", genderID);
			params.put("birthday", etBirthday.getText().toString());

			Log.i(TAG, "注册 URl =" + "https://www.karaoke-service.example/index.php/App/User/register?");
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.karaoke-service.example/index.php/App/User/register?", params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String response) {
					log("register---response-------" + response);
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						int code = obj.getInt("error");
						if (code == Constants.SUCCESS) {
							log("register--code----" + code);
							jump(LoginActivity.class, true);
							toast("注册成功");
						} else {
							toast("网络连接超时，请稍候再试");
						}
						// The dialog is dismissed for both success and error codes; the catch
						// below also dismisses it when the response is not JSON or lacks the
						// field.
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						progressDialog.dismiss();
						toast("网络连接超时，请稍候再试");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// Both branches dismiss the dialog; with no network only a log line is written
					// instead of a toast.
					if (noNetWork) {
						progressDialog.dismiss();
						Log.i("StoreActivity", "无网络连接。。。");
					} else {
						progressDialog.dismiss();
						toast("网络连接超时，请稍候再试");
					}
				}

			});

		} else {
			toast("两次输入密码不一致，请检查");
		}
	}

}

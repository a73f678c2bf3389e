/*
 * Login screen that checks a phone number and password and posts them to the login endpoint with
 * AsyncHttpClient. On a successful reply, the user object is parsed into a UserBean, set on the
 * application, written to the local "userinfo" SQLite table, and the username is saved to the
 * "login" preferences. The activity then returns result code 3 with the username and finishes. The
 * register and forgot-password buttons open other screens, and any result that carries username
 * and password extras fills both fields.
 */
package com.zenlaro.ktv.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.zenlaro.ktv.bean.UserBean;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.util.DBHelper;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "LoginActivity";
	private ImageView mBack;
	private Button btnRegist;
	private EditText etName;
	private EditText etPwd;
	private Button btnLogin;
	private TextView tvForgetPassword;

	// 数据库
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	private SharePrefenceUtils sp;
	private ProgressDialog progressDialog = null;

	int REQUEST_CODE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		
		// noNetWork is recorded here and read later in the request failure callback to choose
		// between a silent dismissal and an error toast.
		if (!isNetWorkConnected()) {
			noNetWork = true;
			Toast.makeText(getApplicationContext(), "无法连接到网络，请稍候再试", Toast.LENGTH_SHORT).show();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("登录中请稍后...");
		sp = new SharePrefenceUtils("login");

		initViews();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_login_back);
		mBack.setOnClickListener(this);
		btnRegist = (Button) findViewById(R.id.btn_login_regist);
		btnRegist.setOnClickListener(this);

		etName = (EditText) findViewById(R.id.et_login_user);
		etPwd = (EditText) findViewById(R.id.et_login_password);
		btnLogin = (Button) findViewById(R.id.btn_login_login);
		btnLogin.setOnClickListener(this);
		tvForgetPassword = (TextView) findViewById(R.id.tv_login_forget_password);
		tvForgetPassword.setOnClickListener(this);

		// 数据库
		dbHelper = new DBHelper(this.getApplicationContext(), "xm_userinfo.db",
				null, 4);
		// The writable database is opened once here and closed in onDestroy, and the response
		// callback uses it.
		db = dbHelper.getWritableDatabase();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_back:// 返回
			finish();
			break;
		case R.id.btn_login_regist:// 注册
			jump(RegistActivity.class, false);
			break;
		case R.id.tv_login_forget_password:// 忘记密码
			jump(ForgetPasswordActivity.class, false);
			break;
		case R.id.btn_login_login:// 登录
			Loginbtn();
			break;
		}
	}

	private void Loginbtn() {
		final String phoneName = etName.getText().toString().trim();
		final String password = etPwd.getText().toString().trim();
		if (phoneName.equals("")) {
			toast("请输入用户名");
		}
		if (password.equals("")) {
			toast("请输入密码");
			return;
		}
		// The phone check is only a length test of exactly 11 characters; judgePhoneNums shows its
		// own toast on failure, and no request is made.
		boolean phone = judgePhoneNums(phoneName);
		if (phone) {

			progressDialog.show();
			progressDialog.setContentView(R.layout.login_custom_progressdialog);
			// 访问服务器
			RequestParams params = new RequestParams();
			params.put("phone", phoneName);
			params.put("password", password);
			
			Log.i(TAG, "登录 URl =https://www.ktvapp.example/index.php/App/User/login");

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			// Requests time out after 10 seconds.
			asyncHttpClient.setTimeout(10 * 1000);
			asyncHttpClient.post("https://www.ktvapp.example/index.php/App/User/login", params,
					new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// With no network at start-up, the dialog just closes; otherwise any
							// failure, whatever the status, is reported as a wrong username or
							// password.
							if (noNetWork) {//判断是否有网络
								progressDialog.dismiss();
								Log.i("StoreActivity" , "无网络连接。。。");
							} else {
								progressDialog.dismiss();
								toast("用户名或者密码错误，请重新输入");
							}
							
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String response) {
							// 返回数据
							log("response-------" + response);

							try {
								JSONObject objectResponse = new JSONObject(response);
								// A reply counts as a login only when its "error" field equals
								// Constants.SUCCESS; a missing key or a body that isn't JSON
								// throws and goes to the catch branch.
								int code = objectResponse.getInt("error");
								log("code---------" + code);
								if (code == Constants.SUCCESS) {
									// 取出对象赋值到当前用户
									JSONObject obj = objectResponse
											.getJSONObject("rows");
									String name = obj.getString("username");
									String userId = obj.getString("user_id");
									String account = obj.getString("account");
									Log.i(TAG,"name---------"+name+"----"
											+userId+"----");
									UserBean user = new UserBean();
									user.setUser_id(userId);
									user.setUsername(name);
									user.setUserAcccout(account);
									user.setUserPhone(phoneName);
									user.setPassword(password);
									Log.i(TAG, "user------"+user);
									// 设置成单例存进去
									MyApp.context.setUser(user);
									// 删除
									db.delete("userinfo", "user_id", null);
									// 保存用户APP数据
									ContentValues values = new ContentValues();
									values.put("user_id", user.getUser_id());
									values.put("user_name", user.getUsername());
									values.put("user_phone", phoneName);
									values.put("user_password", password);
									db.insert("userinfo", null, values);
									
									//记住最后一次登录用户名
									sp.clearDatas();
									sp.setUserName(name);
									Intent intent = new Intent();
									intent.putExtra("username", name);
									// Result code 3 hands the username back to the caller; the
									// dialog is still dismissed after finish() below.
									setResult(3, intent);
									finish();
									toast("登录成功");
								} else {
									toast("用户名或者密码错误，请重新输入");
								}
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
								progressDialog.dismiss();
								toast("登录失败，请稍候再试");
							}

						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	/**
	 * 判断手机
	 * 
	 * @param phoneNums
	 * @return
	 */
	private boolean judgePhoneNums(String phoneNums) {
		boolean bl = false;
		if (isMatchLength(phoneNums, 11)) {
			bl = true;
		} else {

			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		}
		return bl;
	}

	/**
	 * 判断一个字符串的位数
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static boolean isMatchLength(String str, int length) {
		// Empty gives false, and so does any length other than the exact one: "1380013800" (10
		// chars) fails for 11. A null string throws when isEmpty is called.
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	// 获取返回的用户名和密码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever activity returns with data, both fields are overwritten with its "username" and
		// "password" extras, which may be null.
		if (data != null) {
			String username = data.getStringExtra("username");
			String password = data.getStringExtra("password");
			etName.setText(username);
			etPwd.setText(password);
		}

	}
}

/*
 * Settings screen that shows the current user's phone number and offers password change and
 * logout. It opens a writable database in onCreate, keeps it for the activity's lifetime and
 * closes it in onDestroy. Logging out deletes the stored user rows, clears the user held by MyApp,
 * and starts the main screen.
 */
package com.zenlaro.ktv.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.util.DBHelper;
import com.zenlaro.ktv.util.SharePrefenceUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBack;// 返回键
	private Button btnOut;// 退出
	private LinearLayout llBindPhone;// 绑定手机号
	private LinearLayout llChangePassword;// 修改密码
	private TextView tvBindPhone;
	SharePrefenceUtils sp;
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		dbHelper = new DBHelper(this, "xm_userinfo.db", null, 4);
		// This handle is used only by logout and is closed in onDestroy, which pairs with this
		// open.
		db = dbHelper.getWritableDatabase();
		initViews();
	}

	// 控件初始化
	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_setting_back);
		mBack.setOnClickListener(this);
		btnOut = (Button) findViewById(R.id.btn_setting_out);
		btnOut.setOnClickListener(this);
		llBindPhone = (LinearLayout) findViewById(R.id.ll_setting_userphone);
		llBindPhone.setOnClickListener(this);
		llChangePassword = (LinearLayout) findViewById(R.id.ll_setting_password);
		llChangePassword.setOnClickListener(this);
		tvBindPhone = (TextView) findViewById(R.id.tv_setting_bindphone);
		// Needs a logged-in user, because getCurrentUser() is dereferenced here with no null
		// check.
		tvBindPhone.setText(MyApp.context.getCurrentUser().getUserPhone());
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting_back:// 返回
			finish();
			break;
		case R.id.ll_setting_userphone:// 绑定手机号，预留，暂时做弹窗
			Toast.makeText(this, "绑定手机号", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_setting_password:// 修改密码
			jump(ForgetPasswordActivity.class, true);
			break;
		case R.id.btn_setting_out:// 退出登录
			try {
				// A null where clause and null arguments delete every row in userinfo.
				db.delete("userinfo", null, null);
				// The stored row and the in-memory user are both cleared before the main screen is
				// started.
				MyApp.context.setUser(null);
				Intent intent = new Intent(SettingActivity.this, MainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy(), matching the single open in onCreate.
		db.close();
		super.onDestroy();
	}
}

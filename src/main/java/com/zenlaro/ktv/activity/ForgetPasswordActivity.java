/*
 * Password reset screen: the user requests an SMS code for a phone number, then submits that code
 * with a new password entered twice. GetSMSCode validates the number, posts it, disables the code
 * button, and starts a background countdown that relabels the button each second and re-enables it
 * after RETRY_INTERVAL seconds. ChangePassword posts phone, password and code once both password
 * fields match. The server's error field then decides between the success and failure toasts.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.consts.Constants;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private static final int RETRY_INTERVAL = 60;
	private EditText etUserPhone,etCode,etNewPassword,etRePwd;
	private ImageView mBack;
	private Button btnCode,btnSubmit;
	/**
	 * Seconds left in the countdown, shared between the countdown thread, which decrements and
	 * resets it, and the UI runnables that print it.
	 */
	private int time = RETRY_INTERVAL;
	/**
	 * Set false when a countdown loop ends and back to true right after, so each new thread starts
	 * with it true.
	 */
	private boolean tag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
	}
	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_forgetpassword_back);
		mBack.setOnClickListener(this);
		etUserPhone = (EditText) findViewById(R.id.et_forgetpassword_userphone);
		etCode = (EditText) findViewById(R.id.et_forgetpassword_yzm);
		btnCode = (Button) findViewById(R.id.btn_forgetpassword_yzm);
		btnCode.setOnClickListener(this);
		etNewPassword = (EditText) findViewById(R.id.et_forgetpassword_newpassword);
		etRePwd = (EditText) findViewById(R.id.et_forgetpassword_repassword);
		btnSubmit = (Button) findViewById(R.id.btn_forgetpassword_submit);
		btnSubmit.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forgetpassword_back:
			finish();
			break;
		case R.id.btn_forgetpassword_yzm:
			GetSMSCode();
			break;
		case R.id.btn_forgetpassword_submit:
			ChangePassword();
			break;
		default:
			break;
		}
	}
	Thread thread=null;
	private void ChangePassword() {
		final String phone = etUserPhone.getText().toString().trim();
		String password = etNewPassword.getText().toString().trim();
		String repassword = etRePwd.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		// Trimmed values are compared, so two empty fields count as equal and the request is still
		// sent.
		if(password.equals(repassword)){
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("password", password);
			params.put("vcode", code);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.ktvshop.example/index.php/App/User/updatapwd", params, new TextHttpResponseHandler() {
					
				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					
					Log.i("---验证------", "response---" + response);
					try {
						JSONObject obj=new JSONObject(response);
						Log.i("---验证------", "obj---" + obj);
						// Only an error value equal to Constants.SUCCESS counts as success; any
						// other number keeps the screen open with the failure toast, and
						// unparsable JSON gives the retry-later toast.
						int code=obj.getInt("error");
						if(code==Constants.SUCCESS){
							toast("密码修改成功，请登录");
							finish();
						} else {
							toast("密码修改失败，请检查手机号和验证码");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toast("密码修改失败，请稍候再试");
					}
				}
					
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Toast.makeText(ForgetPasswordActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			toast("两次输入的密码不一致");
		}
	}
	private void GetSMSCode() {
		final String phoneNumber=etUserPhone.getText().toString().trim();
		if(judgePhoneNums(phoneNumber)){
			RequestParams params  = new RequestParams();
			params.put("phone", phoneNumber);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10000);
			asyncHttpClient.post("https://www.ktvshop.example/index.php/App/User/getVcode?", params , new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String response) {
					log("response-----" + response);
					try {
						JSONObject obj=new JSONObject(response);
						int error=obj.getInt("error");
						// Any other error value shows no message.
						if(error==Constants.SUCCESS){
							toast("验证码获取成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Toast.makeText(ForgetPasswordActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				}
			});
			// The button is disabled and the countdown started without waiting for the response,
			// so a failed request still locks the button for the full interval.
			btnCode.setClickable(false);
			thread=new Thread(){
				@Override
				public void run() {
					if (tag) {
						// Each pass decrements before showing the value, so starting from 60 the
						// button shows 59 down to 0, one second apart, about a minute in all.
						while (time > 0) {
							time--;
							// If the activity is closing, the loop exits early and the block below
							// skips restoring the button.
							if (isFinishing()) {
								break;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									btnCode.setText("获取验证码(" + time + ")");
									btnCode.setClickable(false);
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								throw new RuntimeException(e);
							}
						}
						tag = false;
					}
					// Reset so the next tap starts a fresh 60 second countdown.
					time = RETRY_INTERVAL;
					tag = true;
					if (!isFinishing()) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btnCode.setText("获取验证码");
								btnCode.setClickable(true);
							}
						});
					}
				};
			};
			thread.start();
		}
	}


	private boolean judgePhoneNums(String phoneNums) {
		boolean isMatch = false;
		// Both checks must pass: exactly 11 characters, and a 1 followed by 3, 5, 7 or 8 and then
		// nine digits; for example, 13812345678 passes while 12812345678 fails on its second
		// digit.
		if (isMatchLength(phoneNums,11) && isMobileNO(phoneNums))
			isMatch = true;
		else
			Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		
		return isMatch;
	}
	public static boolean isMatchLength(String str,int length){
		if(str.isEmpty())
			return false;
		else return str.length() ==length? true :false;
	}
	 public static boolean isMobileNO(String mobileNums) {
        String telRegex = "[1][3578]\\d{9}";

        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        }else {
            return mobileNums.matches(telRegex);
        }
    }

}

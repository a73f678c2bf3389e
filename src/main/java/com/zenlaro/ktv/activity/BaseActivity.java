/*
 * Base activity that checks connectivity on creation and gives subclasses shared helpers: a reused
 * toast, debug logging, activity switching and an empty-field check for forms.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlaro.ktv.util.NetWorkUtil;

public class BaseActivity extends Activity {
	public static final int CENTER = 2;
	public static final int RIGHT = 1;
	public static final int LEFT = 0;
	Toast toast;
	protected void onCreate(Bundle savedInstanceState) {
		// The check runs before super.onCreate, so noNetWork is already set when subclasses
		// continue their own onCreate; nothing here clears it afterwards.
		if (!isNetWorkConnected()) {
			noNetWork = true;
			NetWorkUtil networkUtil = new NetWorkUtil();
			networkUtil.checkNetworkState(this);
		}
		super.onCreate(savedInstanceState);
		// One Toast is reused, so rapid calls replace the shown text instead of queueing; toast()
		// must not be called before this line runs.
		toast=Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	public boolean noNetWork;

	public boolean isNetWorkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	public void toast(String msg){
		toast.setText(msg);
		toast.show();
	}
	public void log(String msg){
		Log.d("info", getClass().getName()+"输出："+msg);
	}
	public void toastAndLog(String toast_msg,String log_msg){
		toast(toast_msg);
		log(log_msg);
	}
	public void jump(Class<?> cls,boolean isFinish){
		Intent intent=new Intent(this, cls);
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}
	public void jump(Intent intent,boolean isFinish){
		startActivity(intent);
		if (isFinish) {
			finish();
		}
	}
	/**
	 * 判断非法输入，非法返回true合法返回false
	 */
	public boolean isEmpty(EditText...ets){
		// Stops at the first empty field, flags only that one with the red prompt and returns
		// true; an empty argument list returns false.
		for (EditText editText : ets) {
			String content = editText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				editText.setError(Html.fromHtml("<font color=#ff0000>请输入完成</font>"));
				return true;
			}
		}
		return false;
	}
}

/*
 * Reports whether an active network is connected. When none is, it queues a dialog that offers to
 * open the wireless settings screen.
 */
package com.zenlaro.ktv.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * 检查网络状态，没有网络时提示用户去设置网络
 */
public class NetWorkUtil {

	/**
	 * 返回当前是否有可用网络；没有时弹出提示框（在主线程消息队列中显示，可在Activity的onCreate之前调用）
	 */
	public boolean checkNetworkState(final Activity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			// Posting to the main looper shows the dialog only after the current message, such as
			// onCreate, has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// A finishing activity gets no dialog.
					if (!activity.isFinishing()) {
						showSetNetworkDialog(activity);
					}
				}
			});
		}
		// Returns at once; the result does not wait for the dialog.
		return connected;
	}

	private void showSetNetworkDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("网络状态提示")
				.setMessage("当前没有可以使用的网络，请设置网络！")
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This only opens the settings screen; the network state is not checked
						// again on return.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}

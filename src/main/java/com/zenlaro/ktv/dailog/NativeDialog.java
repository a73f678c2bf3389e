/*
 * Builds a confirm dialog that, on OK, opens a driving-direction URI from one Location to another
 * in a map app, and toasts when no installed app can handle it.
 */
package com.zenlaro.ktv.dailog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenlaro.ktv.bean.Location;

/**
 * 导航确认框：确定后调用地图应用从起点导航到终点
 */
public class NativeDialog {
	private AlertDialog dialog;

	public NativeDialog(final Context context, final Location from, final Location to) {
		dialog = new AlertDialog.Builder(context).setTitle("导航").setMessage("是否开始导航？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both endpoints go through point(); the scheme is handled only by an
						// installed app that registers it.
						String uri = "baidumap://map/direction?origin=" + point(from)
								+ "&destination=" + point(to) + "&mode=driving";
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, "请先安装地图应用", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	private static String point(Location loc) {
		// Produces, for example, latlng:34.2658,108.9541|name: followed by the encoded name, so
		// spaces or '&' in a name cannot break the query.
		return "latlng:" + loc.getLat() + "," + loc.getLng() + "|name:" + Uri.encode(loc.getName());
	}

	public void show() {
		dialog.show();
	}
}

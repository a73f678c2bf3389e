/*
 * Shows the user's saved location on a Baidu map. It reads the stored coordinates and address from
 * the "location" preferences, places a marker at that point and animates the map to it. The
 * activity's onResume, onPause and onDestroy are each passed on to the MapView.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.util.SharePrefenceUtils;

/**
 *
 *	我的位置相关Activity
 *
 */
public class MyLocationActivity extends Activity{
	MapView mMapView = null;
	BaiduMap baiduMap;
	SharePrefenceUtils sp;//用户坐标信息
	LatLng location;//用户坐标
	TextView tvAddress;//地址
	ImageView mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		// The Baidu SDK has to be initialised before setContentView inflates the layout that
		// contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_mylocation);
		//获取保存的定位坐标
		sp=new SharePrefenceUtils("location");
		// sp must exist before initView, which reads the stored address from it.
		location=new LatLng(sp.Lat(),sp.Lng());
		initView();
		// initBaiduMap uses mMapView, which initView assigns, so these two calls must stay in this
		// order.
		initBaiduMap();
		//定义Maker坐标点  
		MarkerOptions overlay = new MarkerOptions();
		overlay.position(location);
		//设置Marker覆盖物的图标
		overlay.icon(BitmapDescriptorFactory.fromResource(R.drawable.xm_shop_address));
		baiduMap.addOverlay(overlay);
		//更新地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(location);
		baiduMap.animateMapStatus(msu);
	}
	/**
	 * 初始化地图控件属性
	 */
	private void initBaiduMap() {
		baiduMap=mMapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置普通地图
		// Zoom is limited to the range from level 10 to level 20.
		baiduMap.setMaxAndMinZoomLevel(20, 10);//最大最小缩放级别
		baiduMap.setTrafficEnabled(true);//开启交通图
		baiduMap.setMyLocationEnabled(true);//开启定位图层
	}
	private void initView() {
		mBack=(ImageView)findViewById(R.id.iv_mylocation_back);
		tvAddress=(TextView)findViewById(R.id.tv_mylocation_address);
		tvAddress.setText(sp.MyAddress());
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView=(MapView)findViewById(R.id.mylocation_bmapView);
	}
	/**
	 * Forwarding each lifecycle call keeps the MapView's state in step with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}

/*
 * Shows one destination on a Baidu map and offers navigation to it. onCreate reads the destination
 * latitude, longitude and name from the launching intent, and reads the current position from the
 * location preferences. It then sets up the title views, configures the map, and finally drops a
 * marker with an info window and pans to the point. The start and end Location objects built in
 * onCreate are handed to a NativeDialog when the navigation label is tapped. The MapView is kept
 * in step with the activity through the resume, pause and destroy callbacks.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.bean.Location;
import com.zenlaro.ktv.dailog.NativeDialog;
import com.zenlaro.ktv.util.SharePrefenceUtils;

/**
 * 百度地图
 */

public class BaiDuMapActivity extends Activity {
    public static final String TAG = "BaiDuMapActivity";
    /**
     * Destination coordinates from the intent extras; Bundle.getDouble yields 0.0 for a missing
     * key, so an absent extra puts the marker at 0,0.
     */
    double lat, lng;
    String packageName;
    TextView tvKtvName;
    ImageView mBack;
    Marker markerA;
    BaiduMap baiduMap;
    LatLng centerPoint;
    TextView tvEndName, tvStartNavigation;
    SharePrefenceUtils sp;
    Location loc_now, loc_end;

    MapView mMapView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化地图SDK
        SDKInitializer.initialize(getApplicationContext());

        // The layout is inflated only after the SDK initialization above, because it holds the
        // MapView, which needs the SDK ready when it is built.
        setContentView(R.layout.activity_baidumap);
        sp = new SharePrefenceUtils("location");

        Bundle bundle = getIntent().getExtras();
        lat = bundle.getDouble("lat");
        lng = bundle.getDouble("lng");
        packageName = bundle.getString("packagename");
        centerPoint = new LatLng(lat, lng);
        // The start point comes from the location preference store and the end point from the
        // intent, so the navigation dialog receives both without another lookup.
        loc_now = new Location(sp.Lat(), sp.Lng(), "s");
        loc_end = new Location(lat, lng, "e");
        Log.i(TAG, "centerPoint---" + centerPoint);
        mMapView = (MapView) findViewById(R.id.bmapView);

        initViews();
        // Must run before getAddress, which adds its overlay and info window to the baiduMap
        // assigned here.
        initBaiduMap();
        getAddress();
    }

    private void initViews() {
        tvKtvName = (TextView) findViewById(R.id.tv_baidumap_title);
        tvKtvName.setText(packageName);

        mBack = (ImageView) findViewById(R.id.iv_baidumap_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvEndName = (TextView) findViewById(R.id.tv_baidumap_name);
        tvEndName.setText(packageName);
        tvStartNavigation = (TextView) findViewById(R.id.tv_baidumap_gowhere);
        tvStartNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, always with the same start and end captured
                // in onCreate.
                NativeDialog msgDialog = new NativeDialog(BaiDuMapActivity.this, loc_now, loc_end);

                msgDialog.show();
            }
        });
    }

    private void initBaiduMap() {
        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        baiduMap.setTrafficEnabled(true);// 开启交通图
        // A maximum of 20 and a minimum of 15 keep the view at street scale around the marker.
        baiduMap.setMaxAndMinZoomLevel(20, 15);// 缩放 最大 最小
        baiduMap.setMyLocationEnabled(true);// 显示当前位置
    }

    private void getAddress() {
        centerPoint = new LatLng(lat, lng);
        MarkerOptions overlay = new MarkerOptions();
        overlay.position(centerPoint);
        overlay.icon(BitmapDescriptorFactory.fromResource(R.drawable.xm_shop_address));
        // 在地图上添加标记，并显示
        baiduMap.addOverlay(overlay);

        // 定义用于显示该InfoWindow的View
        View location_view = getLayoutInflater().inflate(R.layout.mylocation_infowindow_layout, null);
        TextView tvName = (TextView) location_view.findViewById(R.id.tv_baidumap_name);
        tvName.setText(packageName);

        // The -50 y offset lifts the window above the anchor point so it appears over the marker
        // icon rather than on it.
        InfoWindow mInfoWindow = new InfoWindow(location_view, centerPoint, -50);
        // 显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(centerPoint);
        baiduMap.animateMapStatus(msu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding each lifecycle step lets the map view pause, resume and release its rendering
        // together with the activity.
        mMapView.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}

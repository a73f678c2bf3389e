/*
 * Performs a one-shot device location lookup through the Baidu location client and saves the
 * outcome in the "location" preferences. getLocation builds a new client, listener and preference
 * helper into static fields shared by every method, then starts locating. The listener stops the
 * client, stores address and coordinates, and reports the city. stopLocation and startLocation act
 * on the client getLocation created last, so getLocation must run first.
 */
package com.zenlaro.ktv.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenlaro.ktv.app.MyApp;

public class LocationUtils {

    /**
     * Replaced on every getLocation call; the listener reads it to stop the client after a result.
     */
    private static LocationClient mLocationClient;
    private static MylocationListener listener;
    private static SharePrefenceUtils sp;

    public static void getLocation(final CallBack callBack) {
        mLocationClient = new LocationClient(MyApp.context);
        sp = new SharePrefenceUtils("location");
        listener = new MylocationListener(callBack);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        option.setCoorType("bd09ll");
        // A 1000 ms interval would repeat fixes, but the listener stops the client on the first
        // result.
        option.setScanSpan(1000);//可选
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    public static void stopLocation() {
        mLocationClient.stop();
    }

    public static void startLocation() {
        mLocationClient.start();
    }

    public static class MylocationListener implements BDLocationListener {
        private CallBack callback;

        public MylocationListener(CallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation bDLocation) {
            int code = bDLocation.getLocType();//定位结果类型
            String city = "";
            double lat = 0;
            double lng = 0;
            //定位成功的结果类型
            if (code == 61 || code == 66 || code == 161) {
                lat = bDLocation.getLatitude();//位置的纬度
                lng = bDLocation.getLongitude();//位置的经度
                city = bDLocation.getCity();
            }
            // Stopping right after the first result keeps the interval scan from delivering more;
            // the stop is skipped when the client is no longer running.
            if (mLocationClient.isStarted()) {
                //获取定位结果后，及时停止服务。
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(listener);
            }
            if (bDLocation.getAddrStr() == null) {
                sp.setMyAddress("定位失败，请检查网络！");
            } else {
                sp.setMyAddress(bDLocation.getAddrStr());
            }
            sp.setLat(lat);
            sp.setLng(lng);
            callback.onSuccess(city);
        }
    }

    //接口回调，在获取数据之后回调
    public interface CallBack {
        void onSuccess(String city);
    }
}

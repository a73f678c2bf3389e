/*
 * Loads one page of stores for the position saved in preferences and returns them as Stores beans.
 * Latitude and longitude come from the location preferences, fixed values fill the city, county,
 * category and sort filters, and the caller supplies only page index and size. The reply is
 * trimmed to its first brace. On error code 0, each row is mapped to a Stores bean, with JSON keys
 * such as lat, phone and address going into store_-prefixed setters. The callback then receives
 * the whole page.
 */
package com.zenlaro.ktv.modle.impl;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.Stores;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.modle.IStoresModle;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoresModle implements IStoresModle {
    /**
     * This field is static, so all StoresModle instances share one reference, and each call
     * replaces it with a new helper before reading.
     */
    public static SharePrefenceUtils  sp;
    @Override
    public void loadAllStores(final Callback callBack,String pageIndex,String pageSize) {
        sp = new SharePrefenceUtils("location");
        // Read at call time, so a position saved after the previous load is used for the next
        // page.
        double lat = sp.Lat();
        double lng = sp.Lng();
        Log.i("----经纬度-----","lat---"+lat+"---lng---"+lng);
        RequestParams params = new RequestParams();
        params.put("lat",lat);
        params.put("lng",lng);
        // Only page index and size vary. The other filters are fixed strings, so every call
        // requests the same city, county, category and sort.
        params.put("cityId","311");
        params.put("countyId","0");
        params.put("cate_id","0");
        params.put("sortWay","0");
        // The page values are sent as the caller's strings, with no parsing or range check here.
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        Log.i("----------", "获取地区地址id Url = " + Constants.STORS_URL + params.toString());

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000*10);
        asyncHttpClient.post(Constants.STORS_URL, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // Text before the first brace is skipped. With no brace, Math.max makes the
                    // start 0 and parsing throws into the catch.
                    JSONObject obj = new JSONObject(response.substring(Math.max(0, response.indexOf("{"))));
                    Log.i("---------obj---------", obj.toString());
                    int code = obj.getInt("error");
                    if(code == Constants.SUCCESS){
                        JSONArray ary = obj.getJSONArray("rows");
                        List<Stores> stores = new ArrayList<>();
                        // A missing key in any row throws and discards the page, while an empty
                        // rows array yields an empty list.
                        for(int i=0;i<ary.length();i++){
                            Stores store = new Stores();
                            store.setStore_id(ary.getJSONObject(i).getString("store_id"));
                            // The response keys differ from the bean names: lat goes to store_lat,
                            // phone to store_phone, address to store_address, and so on.
                            store.setStore_lat(ary.getJSONObject(i).getString("lat"));
                            store.setStore_lng(ary.getJSONObject(i).getString("lng"));
                            store.setStore_name(ary.getJSONObject(i).getString("store_name"));
                            store.setStore_phone(ary.getJSONObject(i).getString("phone"));
                            store.setStore_pic(ary.getJSONObject(i).getString("store_pic"));
                            store.setStore_address(ary.getJSONObject(i).getString("address"));
                            store.setStore_distance(ary.getJSONObject(i).getString("distance"));
                            store.setStore_area(ary.getJSONObject(i).getString("area"));
                            store.setStore_cateid(ary.getJSONObject(i).getString("cate_id"));
                            store.setStore_level(ary.getJSONObject(i).getString("level"));
                            store.setStore_num(ary.getJSONObject(i).getString("num"));
                            stores.add(store);
                                Log.i("---------store---------", store.toString());
                        }
                        // Called once per response, after all rows have been parsed.
                        callBack.onSuccess(stores);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // HTTP errors and timeouts show the toast, and the callback is skipped.
                Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Fetches three key/value lists, cities, categories and sort ways, in one request and returns them
 * together. The POST carries no parameters. The reply is trimmed to its first brace, and on error
 * code 0 each of the three arrays becomes a list of beans. All three lists go to the callback in
 * one call, so a failure in any array leaves the caller with none of them.
 */
package com.zenlaro.ktv.modle.impl;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.ShopCategoryList;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.modle.IShopCategoryListModle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCategoryListModle implements IShopCategoryListModle {
    @Override
    public void loadAllCategory(final Callback callBack) {
        // No parameters are added, so every call sends an identical request.
        RequestParams params = new RequestParams();

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000*10);
        asyncHttpClient.post(Constants.CATEGORY_LIST_URL, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Log.i("----category---------",response);
                    // Text before the first brace is dropped. With no brace, Math.max makes the
                    // start 0 and parsing throws into the catch.
                    JSONObject obj = new JSONObject(response.substring(Math.max(0, response.indexOf("{"))));
                    int code = obj.getInt("error");
                    // A non-zero code skips all three lists and the callback, with no toast.
                    if(code == Constants.SUCCESS){
                        //获取categories列表
                        JSONArray cs = obj.getJSONArray("categories");
                        // The arrays are read in the order categories, sortWays, cities. A missing
                        // key throws at that point and drops the lists already built.
                        List<ShopCategoryList.categories> categories = new ArrayList<ShopCategoryList.categories>();
                        for(int i=0;i<cs.length();i++){
                            ShopCategoryList.categories category = new ShopCategoryList.categories();
                            // Each entry must have both a key and a value; one incomplete entry
                            // discards all three lists.
                            category.setKey(cs.getJSONObject(i).getString("key"));
                            category.setValue(cs.getJSONObject(i).getString("value"));
                            categories.add(category);
                        }
                        //获取sortWays列表
                        JSONArray ss = obj.getJSONArray("sortWays");
                        List<ShopCategoryList.sortWays> sortWays = new ArrayList<ShopCategoryList.sortWays>();
                        for(int j=0;j<ss.length();j++){
                            ShopCategoryList.sortWays sortWay = new ShopCategoryList.sortWays();
                            sortWay.setKey(ss.getJSONObject(j).getString("key"));
                            sortWay.setValue(ss.getJSONObject(j).getString("value"));
                            sortWays.add(sortWay);
                        }
                        //获取cities 列表
                        JSONArray ces = obj.getJSONArray("cities");
                        List<ShopCategoryList.cities> cities = new ArrayList<ShopCategoryList.cities>();
                        for(int k=0;k<ces.length();k++){
                            ShopCategoryList.cities city = new ShopCategoryList.cities();
                            city.setKey(ces.getJSONObject(k).getString("key"));
                            city.setValue(ces.getJSONObject(k).getString("value"));
                            cities.add(city);
                        }
                        // The argument order is cities, categories, sortWays, which differs from
                        // the parse order. Because the three element types are distinct, a swapped
                        // order would not compile.
                        callBack.onSuccess(cities,categories,sortWays);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures and timeouts show the toast; the callback is not called.
                Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

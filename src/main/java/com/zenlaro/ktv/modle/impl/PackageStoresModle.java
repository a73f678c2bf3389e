/*
 * Loads the packages offered by one store, whose id comes from the location preferences, and
 * delivers them as PackageStoresList beans. The POST sends that store id, with cate_id fixed at
 * "0", under a 10000 ms timeout. The reply is trimmed to its first brace and parsed, and each
 * element of rows is copied into a bean. The callback fires once with the full list only when
 * error is 0. Other codes stop quietly, and parse or network failures show a toast.
 */
package com.zenlaro.ktv.modle.impl;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.PackageStoresList;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.modle.IPackageStoresModle;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageStoresModle implements IPackageStoresModle {
    SharePrefenceUtils sp;
    @Override
    public void loadAllPackageStores(final Callback callBack) {
        // Rebuilt on each call and the id is read fresh, so a store chosen after the previous load
        // is used the next time.
        sp = new SharePrefenceUtils("location");
        String storeId = sp.packageStoresId();
        Log.i("---------storeId---------",storeId);
        RequestParams params = new RequestParams();
        params.put("store_id",storeId);
        // The category filter is fixed here, so callers cannot narrow the list by category through
        // this method.
        params.put("cate_id","0");
        Log.i("-----套餐列表url地址-----",Constants.PACKAGE_STORE_URL+params.toString());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000*10);
        asyncHttpClient.post(Constants.PACKAGE_STORE_URL, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // Math.max covers the no-brace case: indexOf gives -1, max makes it 0, and the
                    // whole text is parsed, which throws into the catch.
                    JSONObject obj = new JSONObject(response.substring(Math.max(0, response.indexOf("{"))));
                    Log.i("---PackageStoresModle----","obj------"+obj.toString());
                    int code = obj.getInt("error");
                    if(code == Constants.SUCCESS){
                        JSONArray ary = obj.getJSONArray("rows");
                        Log.i("---PackageStoresModle----","ary"+ary.toString());
                        List<PackageStoresList> packageStores = new ArrayList<>();
                        // Each getJSONObject(i) call returns the same row. A missing field in any
                        // row throws and drops the whole list.
                        for(int i=0;i<ary.length();i++){
                            PackageStoresList ps = new PackageStoresList();
                            ps.setPackage_id(ary.getJSONObject(i).getString("package_id"));
                            ps.setPackage_name(ary.getJSONObject(i).getString("package_name"));
                            ps.setPackage_pic(ary.getJSONObject(i).getString("package_pic"));
                            ps.setActivity_price(ary.getJSONObject(i).getString("activity_price"));
                            ps.setIs_activity(ary.getJSONObject(i).getString("is_activity"));
                            ps.setRetail_price(ary.getJSONObject(i).getString("retail_price"));
                            ps.setStore_price(ary.getJSONObject(i).getString("store_price"));
                            packageStores.add(ps);
                            Log.i("---------PackageStoresList---------", ary.getJSONObject(i).getString("package_pic"));
                        }
                        // An empty rows array still produces a callback with an empty list.
                        callBack.onSuccess(packageStores);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // HTTP errors and timeouts land here, and no list reaches the caller.
                Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

}

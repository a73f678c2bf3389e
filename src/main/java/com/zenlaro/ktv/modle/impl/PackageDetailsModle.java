/*
 * Loads the details of the package whose id was saved in the location preferences and passes them
 * to the caller as a one-element list. The id is read when the call starts and posted with a 10000
 * ms timeout. The reply is trimmed to begin at its first brace before JSON parsing. On error code
 * 0, the single rows object is copied field by field into a PackageDetails. Other codes end
 * without a callback, while parse and network failures show a toast.
 */
package com.zenlaro.ktv.modle.impl;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.PackageDetails;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.modle.IPackageDetailsModle;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailsModle implements IPackageDetailsModle {
    /**
     * This field is replaced on every load, so it holds only the preferences helper of the latest
     * call.
     */
    SharePrefenceUtils sp;
    @Override
    public void loadAllPackageDetails(final CallBack callBack) {
        sp = new SharePrefenceUtils("location");
        // Nothing is passed in, so the id comes only from what was stored under the location
        // preferences before this call.
        String package_id = sp.packageId();
        RequestParams params = new RequestParams();
        params.put("package_id",package_id);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000*10);
        asyncHttpClient.post(Constants.PACKAGE_DETAILE_URL, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Log.i("---PackageDetailsModle---","response--"+response);
                    // Skips any text before the first brace. For example, with ab{"error":0}
                    // indexOf is 2 and parsing starts at the brace. With no brace, indexOf is -1,
                    // Math.max turns it into 0, and the whole text is parsed, which throws into
                    // the catch.
                    JSONObject obj = new JSONObject(response.substring(Math.max(0, response.indexOf("{"))));
                    int code = obj.getInt("error");
                    if(code == Constants.SUCCESS){
                        // Here rows is a single object rather than an array as in the list
                        // endpoints. getJSONObject is required, and an array value would throw.
                        JSONObject jsonObj = obj.getJSONObject("rows");
                        Log.i("---packageDetails---",  "jsonObj--" + jsonObj);
                        List<PackageDetails> packageDetails = new ArrayList<>();
                        // All fourteen fields below are required; a missing one throws before the
                        // callback runs.
                        PackageDetails pds = new PackageDetails();
                        pds.setPackage_id(jsonObj.getString("package_id"));
                        pds.setPackage_name(jsonObj.getString("package_name"));
                        pds.setRetail_price(jsonObj.getString("retail_price"));
                        pds.setStore_price(jsonObj.getString("store_price"));
                        pds.setPackage_pic(jsonObj.getString("package_pic"));
                        pds.setIs_activity(jsonObj.getString("is_activity"));
                        pds.setActivity_price(jsonObj.getString("activity_price"));
                        pds.setExpiry_date(jsonObj.getString("expiry_date"));
                        pds.setSell_number(jsonObj.getString("sell_number"));
                        pds.setIntro(jsonObj.getString("intro"));
                        pds.setAvailable_times(jsonObj.getString("available_times"));
                        pds.setPrompt(jsonObj.getString("prompt"));
                        pds.setUse_rule(jsonObj.getString("use_rule"));
                        pds.setAppointment_prompt(jsonObj.getString("appointment_prompt"));
                        // This one entry is the only element the list ever holds when the callback
                        // fires.
                        packageDetails.add(pds);
                        callBack.onSuccess(packageDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failures and timeouts show the toast and skip the callback.
                Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Fetches one page of the current user's orders and hands them to the caller's Callback. The
 * request carries the current user's id plus page index, page size and status, and it is posted
 * through AsyncHttpClient. The response handler parses the JSON, turns each row into an OrderBean
 * and calls back once with the whole list. Network or parse failures show a short toast instead,
 * and a non-zero error code ends silently. The callback therefore fires only for a fully parsed
 * successful reply.
 */
package com.zenlaro.ktv.modle.impl;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.consts.Constants;
import com.zenlaro.ktv.modle.IOrderModle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModle implements IOrderModle {

    @Override
    public void loadOrderDates(final Callback callBack, int pageindex, int pagesize, String status) {
        RequestParams params = new RequestParams();
        // The user id is read from MyApp's current user each time a page is requested, so a change
        // of user takes effect on the next load.
        String uid = MyApp.context.getCurrentUser().getUser_id();
        params.put("uid",uid);
        params.put("pageindex", pageindex);
        params.put("pagesize", pagesize);
        params.put("status", status);
        Log.i("----------", "获取地区地址id Url = " + Constants.ORDER_DETAIL_URL + params.toString());

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // 1000 * 10 gives a 10000 ms timeout; a request that exceeds it ends in onFailure and its
        // toast.
        asyncHttpClient.setTimeout(1000*10);
        asyncHttpClient.post(Constants.ORDER_DETAIL_URL, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // The body is parsed exactly as received; unlike the other models here,
                    // nothing before the first brace is trimmed, so leading text makes this throw
                    // into the catch.
                    JSONObject obj = new JSONObject(response);
                    Log.i("---order--",obj.toString());
                    int code = obj.getInt("error");
                    // Only error 0 builds a list. Any other code falls through with neither a
                    // callback nor a toast.
                    if(code == Constants.SUCCESS){
                        JSONArray ary = obj.getJSONArray("rows");
                        List<OrderBean> orders = new ArrayList<>();
                        // An empty rows array still reaches the callback, as an empty list.
                        for(int i=0;i<ary.length();i++){
                            JSONObject jsonObject = ary.getJSONObject(i);
                            OrderBean order = new OrderBean();
                            // getString throws on a missing key, so one incomplete row discards
                            // the whole page and lands in the catch.
                            order.setCreate_time(jsonObject.getString("create_time"));
                            order.setMoney(jsonObject.getString("money"));
                            order.setOrder_id(jsonObject.getString("order_id"));
                            order.setPackage_name(jsonObject.getString("package_name"));
                            order.setPackage_pic(jsonObject.getString("package_pic"));
                            order.setPhone(jsonObject.getString("phone"));
                            order.setRefund_status(jsonObject.getString("refund_status"));
                            order.setStatus(jsonObject.getString("status"));
                            order.setStore_name(jsonObject.getString("store_name"));
                            order.setOrder_no(jsonObject.getString("order_no"));
                            orders.add(order);
                            Log.i("---order--",order.toString());
                        }
                        // Called once per response, after every row has been parsed.
                        callBack.onSuccess(orders);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // HTTP errors and timeouts end here, and the callback is not invoked.
                Toast.makeText(MyApp.context,"网络异常，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}

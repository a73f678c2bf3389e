/*
 * Fetches a user's order counts per status from the server and hands them to a callback as an
 * OrderCounts object. The request posts the user id as "uid" with a 10-second timeout. The
 * callback fires only when the reply parses with all four counts and its "error" field equals
 * Constants.SUCCESS. A failed request shows a toast instead.
 */
package com.zenlaro.ktv.util;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.OrderCounts;
import com.zenlaro.ktv.consts.Constants;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCountsUtil {

    public interface IOrderCounts {
        void OnSuccess(OrderCounts oc);

    }

    /**
     * Fetches the per-status order counts for user_id and passes them to callBack.
     */
    public static void LoadOrderInfo(String user_id, final IOrderCounts callBack) {
        RequestParams params = new RequestParams();
        params.put("uid", user_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10 * 1000);
        client.post("http://www.shop.example/index.php/App/Order/numberOrders", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject obj = new JSONObject(responseString);
                    Log.i("---order--", obj.toString());
                    int code = obj.getInt("error");
                    // Any other code ends here silently, and a malformed body or missing key is
                    // caught below, so the callback is not called in either case.
                    if (code == Constants.SUCCESS) {
                        JSONObject jsonObj = obj.getJSONObject("rows");
                        OrderCounts oc = new OrderCounts();
                        // Counts are kept as the strings sent: a rows object of
                        // {"obligations":"2","unused":"1",...} yields obligations "2" and unused
                        // "1".
                        oc.setObligations(jsonObj.getString("obligations"));
                        oc.setUnused(jsonObj.getString("unused"));
                        oc.setEvaluationed(jsonObj.getString("evaluationed"));
                        oc.setRefunded(jsonObj.getString("refunded"));
                        callBack.OnSuccess(oc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only a toast appears here; the caller's callback is not told of the failure.
                Toast.makeText(MyApp.context, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

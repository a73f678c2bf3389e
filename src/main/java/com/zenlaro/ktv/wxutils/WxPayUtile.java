/*
 * Runs a WeChat app payment in two signed steps. doPay builds the unified-order parameters on a
 * new thread, signs them, posts them as XML and pulls prepay_id from the reply. It then hops to
 * the main thread, where sendPayReq signs a second parameter set and hands a PayReq to IWXAPI.
 * Both steps rely on TreeMap ordering for sign, and a missing prepay_id ends in a toast.
 */
package com.zenlaro.ktv.wxutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信APP支付：统一下单取得 prepay_id，再通过 IWXAPI 发起支付
 */
public class WxPayUtile {
	private static final String TAG = "WxPayUtile";
	private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	private Context context;
	private String totalFee;// 金额，单位：分
	private String notifyUrl;
	private String body;
	private String orderNo;
	/**
	 * Bound to the main looper, so the toast and the SDK call run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private WxPayUtile(Context context, String totalFee, String notifyUrl, String body, String orderNo) {
		this.context = context;
		this.totalFee = totalFee;
		this.notifyUrl = notifyUrl;
		this.body = body;
		this.orderNo = orderNo;
	}

	public static WxPayUtile getInstance(Context context, String totalFee, String notifyUrl, String body,
			String orderNo) {
		// Each call builds a new instance, so nothing is shared between payments.
		return new WxPayUtile(context, totalFee, notifyUrl, body, orderNo);
	}

	public void doPay() {
		new Thread() {
			@Override
			public void run() {
				// TreeMap keeps the keys in ascending order, appid first and trade_type last,
				// which sign needs.
				Map<String, String> params = new TreeMap<String, String>();
				params.put("appid", Constants.APP_ID);
				params.put("mch_id", Constants.MCH_ID);
				params.put("nonce_str", nonce());
				params.put("body", body);
				params.put("out_trade_no", orderNo);
				params.put("total_fee", totalFee);
				params.put("spbill_create_ip", "127.0.0.1");
				params.put("notify_url", notifyUrl);
				params.put("trade_type", "APP");
				// The map is signed before sign is added. sign also skips that key, and toXml
				// sends it along with the rest.
				params.put("sign", sign(params));
				String reply = null;
				try {
					reply = post(toXml(params));
				} catch (Exception e) {
					Log.e(TAG, "unifiedorder", e);
				}
				// A failed request and a reply without prepay_id both leave null, which sendPayReq
				// turns into a toast.
				final String prepayId = reply == null ? null : element(reply, "prepay_id");
				handler.post(new Runnable() {
					@Override
					public void run() {
						sendPayReq(prepayId);
					}
				});
			}
		}.start();
	}

	/**
	 * The second signature covers six keys spelled without underscores, such as partnerid and
	 * noncestr, and uses a fresh nonce.
	 */
	private void sendPayReq(String prepayId) {
		if (prepayId == null) {
			Toast.makeText(context, "获取订单失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		// Seconds since the epoch, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("package", req.packageValue);
		params.put("noncestr", req.nonceStr);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
		api.sendReq(req);
	}

	/** 参数按键名排序后拼接，加上 API 密钥做 MD5，转大写 */
	static String sign(Map<String, String> sorted) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			// Example: {a=1, b=, c=3} gives a=1&c=3&key= followed by API_KEY; empty and null
			// values and the sign entry are skipped.
			if (!e.getKey().equals("sign") && e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(Constants.API_KEY);
		return md5(sb.toString()).toUpperCase();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x keep two digits per byte, so 0x0a gives 0a and the digest is
				// always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String nonce() {
		return md5(String.valueOf(new Random().nextLong()));
	}

	private static String toXml(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// CDATA lets values hold characters such as < or & without escaping.
			sb.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></")
					.append(e.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	private static String element(String xml, String name) {
		// Takes the first match only; <prepay_id><![CDATA[wx1]]></prepay_id> and
		// <prepay_id>wx1</prepay_id> both yield wx1.
		Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String post(String xml) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
		// Ten-second limits apply to connecting and to reading; a timeout throws into the catch in
		// doPay.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(xml.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}

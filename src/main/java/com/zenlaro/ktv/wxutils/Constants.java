package com.zenlaro.ktv.wxutils;

/**
 * 常量
 * 
 */
public class Constants {
	// APP_ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// MCH_ID
	public static final String MCH_ID = "YOUR_MCH_ID";
	// API_KEY
	public static final String API_KEY = "YOUR_API_KEY";
}

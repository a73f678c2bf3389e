/*
 * Wraps one named private SharedPreferences file of the application context, with a getter and
 * setter for each key: a city, a coordinate pair, addresses, store and package details, and user
 * login fields. The constructor opens the file and creates a single editor that every setter
 * reuses. Each setter writes one key and commits synchronously before returning, so a later getter
 * sees the new value. When a key is absent, its getter returns a fixed default.
 */
package com.zenlaro.ktv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlaro.ktv.app.MyApp;

/**
 * ====================================
 *
 * @用途: ## =====APP公共sharedPreferences自定义工具类=====
 */
public class SharePrefenceUtils {

    /**
     * Opened by name once per instance; instances built with the same name read and write the same
     * stored data.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharePrefenceUtils(String spName) {
        sp = MyApp.context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // All setters share this one editor, and each commits right after its put, so no pending
        // edit carries over into another call.
        editor = sp.edit();// 初始化修改对象
    }

    public String centerCity() {
        return sp.getString("city", "");
    }

    public void setCenterCity(String city) {
        editor.putString("city", city);
        editor.commit();
    }

    public double Lat() {
        // The value is kept as a float and widened to double on read, so the default 34.26667f
        // comes back as about 34.26667022705078.
        return sp.getFloat("lat", 34.26667f);// 默认为中国
    }

    public void setLat(double lat) {
        // The narrowing cast keeps only about seven significant digits of the double before it is
        // stored.
        editor.putFloat("lat", (float) lat);
        editor.commit();
    }

    public double Lng() {
        return sp.getFloat("lng", 108.95f);// 默认为中国
    }

    public void setLng(double lng) {
        editor.putFloat("lng", (float) lng);
        editor.commit();
    }

    public String MyAddress() {
        return sp.getString("address", "中国");// 默认为中国
    }

    public void setMyAddress(String address) {
        editor.putString("address", address);
        editor.commit();
    }

    /**
     * Removes every key in this file, not only the ones used here; afterwards the getters return
     * their defaults, for example centerCity() gives "" and storesName() gives "中国".
     */
    public void clearDatas(){
        editor.clear();
        editor.commit();
    }



    /**
     * The store and package getters all share the same non-empty default, so an unset key cannot
     * be told apart from one that was saved with that text.
     */
    public String packageStoresId(){
        return sp.getString("storeId", "中国");// 默认为中国
    }

    public void setPackageStoresId(String storeId){
        editor.putString("storeId", storeId);
        editor.commit();
    }

    public String packageId(){
        return sp.getString("package_id", "中国");// 默认为中国
    }

    public void setPackageId(String packageId){
        editor.putString("package_id", packageId);
        editor.commit();
    }

    public String storesName(){
        return sp.getString("storesName", "中国");// 默认为中国
    }

    public void setStoresName(String storesName){
        editor.putString("storesName", storesName);
        editor.commit();
    }

    public String storesPhone(){
        return sp.getString("storesPhone", "中国");// 默认为中国
    }

    public void setStoresPhone(String phone){
        editor.putString("storesPhone", phone);
        editor.commit();
    }


    //获取门店的详细地址
    public String  storesAddress(){
        return sp.getString("storesAddress", "中国");// 默认为中国
    }

    public void setStoresAddress(String address){
        editor.putString("storesAddress", address);
        editor.commit();
    }

    public String  userName() {
        // The user getters default to "", so an empty result means the key was never saved or was
        // saved empty.
        return sp.getString("username", "");
    }

    public void setUserName(String userName){
        editor.putString("username",userName);
        editor.commit();
    }


    public String  userPhone() {
        return sp.getString("userphone", "");
    }

    public void setUserPhone(String userphone){
        editor.putString("userphone",userphone);
        editor.commit();
    }



    public String  userPssword() {
        return sp.getString("password", "");
    }

    public void setUserPassword(String passWord){
        editor.putString("password",passWord);
        editor.commit();
    }

}

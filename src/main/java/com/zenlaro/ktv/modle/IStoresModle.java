/*
 * Contract for loading one page of stores. The page index and size are passed as strings.
 */
package com.zenlaro.ktv.modle;

import com.zenlaro.ktv.bean.Stores;

import java.util.List;

public interface IStoresModle {
    public interface Callback{
        public void onSuccess(List<Stores> data);
    }

    //加载所有商家列表
    public void loadAllStores(Callback callBack,String pageindex, String pagesize);
}

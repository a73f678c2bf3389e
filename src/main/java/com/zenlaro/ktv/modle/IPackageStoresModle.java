/*
 * Contract for loading one store's package list through Callback. The store id is not a parameter.
 */
package com.zenlaro.ktv.modle;

import com.zenlaro.ktv.bean.PackageStoresList;

import java.util.List;

public interface IPackageStoresModle {
    public interface Callback{
        public void onSuccess(List<PackageStoresList> data);
    }

    //加载所有的套餐列表
    public void loadAllPackageStores(Callback callBack);
}

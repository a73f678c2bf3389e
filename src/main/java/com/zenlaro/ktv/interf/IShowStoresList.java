/*
 * Callback that takes Stores; its method name matches IShowPackageStoresList's but the element
 * type differs.
 */
package com.zenlaro.ktv.interf;

import com.zenlaro.ktv.bean.Stores;

import java.util.List;

public interface IShowStoresList {
    public void ShowStoresList(List<Stores> mStores);
}

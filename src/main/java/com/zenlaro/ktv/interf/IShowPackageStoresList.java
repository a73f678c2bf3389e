/*
 * Single-method callback that receives a list of PackageStoresList beans.
 */
package com.zenlaro.ktv.interf;

import com.zenlaro.ktv.bean.PackageStoresList;

import java.util.List;

public interface IShowPackageStoresList {
    public void ShowStoresList(List<PackageStoresList> mPackageStores);
}

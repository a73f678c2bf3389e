/*
 * Connects the stores screen to the package-stores model: loadPackageDates requests all package
 * stores and forwards the list, unchanged, to the screen's ShowStoresList.
 */
package com.zenlaro.ktv.presenter.impl;

import com.zenlaro.ktv.activity.StoresActicity;
import com.zenlaro.ktv.bean.PackageStoresList;
import com.zenlaro.ktv.interf.IShowPackageStoresList;
import com.zenlaro.ktv.modle.IPackageStoresModle;
import com.zenlaro.ktv.modle.impl.PackageStoresModle;
import com.zenlaro.ktv.presenter.IPackageStoresPresenter;

import java.util.List;

public class PackageStoresPresenter implements IPackageStoresPresenter {

    private IShowPackageStoresList view;
    private IPackageStoresModle modle;

    public PackageStoresPresenter(StoresActicity view) {
        // StoresActicity must implement IShowPackageStoresList for this assignment to compile, and
        // it is the only place results are sent.
        this.view = view;
        modle = new PackageStoresModle();
    }

    @Override
    public void loadPackageDates() {
        modle.loadAllPackageStores(new IPackageStoresModle.Callback() {
            @Override
            public void onSuccess(List<PackageStoresList> packageStores) {
                view.ShowStoresList(packageStores);
            }
        });
    }
}

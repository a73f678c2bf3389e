/*
 * Loads a page of stores for the shop screen: the paging strings go as given to StoresModle, and
 * the list it returns is handed unchanged to the screen.
 */
package com.zenlaro.ktv.presenter.impl;

import com.zenlaro.ktv.activity.ShopActivity;
import com.zenlaro.ktv.bean.Stores;
import com.zenlaro.ktv.interf.IShowStoresList;
import com.zenlaro.ktv.modle.IStoresModle;
import com.zenlaro.ktv.modle.impl.StoresModle;
import com.zenlaro.ktv.presenter.IStoresPresenter;

import java.util.List;

public class StoresPresenter implements IStoresPresenter {

    private IShowStoresList view;
    private IStoresModle model;

    public StoresPresenter(ShopActivity view) {
        this.view = view;
        model = new StoresModle();
    }

    @Override
    public void loadStoresDates(String pageindex, String pagesize) {
        // Paging values stay strings end to end; nothing here parses or checks them.
        model.loadAllStores(new IStoresModle.Callback() {
            @Override
            public void onSuccess(List<Stores> stores) {
                view.ShowStoresList(stores);
            }
        }, pageindex, pagesize);
    }
}

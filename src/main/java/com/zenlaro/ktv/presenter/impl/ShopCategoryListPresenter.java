/*
 * Feeds the shop screen its filter choices. loadCategoryDates asks the category model for
 * everything at once, and the callback delivers three lists: cities, categories and sort ways.
 * They are passed together to the screen in that same order.
 */
package com.zenlaro.ktv.presenter.impl;

import com.zenlaro.ktv.activity.ShopActivity;
import com.zenlaro.ktv.bean.ShopCategoryList;
import com.zenlaro.ktv.interf.IShowCategoryList;
import com.zenlaro.ktv.modle.IShopCategoryListModle;
import com.zenlaro.ktv.modle.impl.ShopCategoryListModle;
import com.zenlaro.ktv.presenter.IShopCategoryListPresenter;

import java.util.List;

public class ShopCategoryListPresenter implements IShopCategoryListPresenter {

    private IShowCategoryList view;
    private IShopCategoryListModle model;

    public ShopCategoryListPresenter(ShopActivity view) {
        this.view = view;
        model = new ShopCategoryListModle();
    }

    @Override
    public void loadCategoryDates() {
        model.loadAllCategory(new IShopCategoryListModle.Callback() {
            @Override
            public void onSuccess(List<ShopCategoryList.cities> cityList, List<ShopCategoryList.categories> categoryList, List<ShopCategoryList.sortWays> sortWaysList) {
                view.ShowCategoryList(cityList, categoryList, sortWaysList);
            }
        });
    }
}

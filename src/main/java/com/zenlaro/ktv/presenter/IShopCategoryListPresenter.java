/*
 * Declares a single no-argument request to load shop category data.
 */
package com.zenlaro.ktv.presenter;

public interface IShopCategoryListPresenter {

    void loadCategoryDates();
}

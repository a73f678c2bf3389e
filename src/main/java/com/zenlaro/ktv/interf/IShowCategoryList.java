/*
 * Receives cities, categories and sort ways in one call, in the same argument order as the model's
 * Callback.
 */
package com.zenlaro.ktv.interf;

import com.zenlaro.ktv.bean.ShopCategoryList;

import java.util.List;

/**
 * 商家分类列表的回调接口
 */

public interface IShowCategoryList {
    public void ShowCategoryList(List<ShopCategoryList.cities> cities,List<ShopCategoryList.categories> categories,List<ShopCategoryList.sortWays> sortWays);
}

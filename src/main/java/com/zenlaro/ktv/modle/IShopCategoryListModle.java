/*
 * Contract for loading cities, categories and sort ways in one request. Callback delivers all
 * three lists together, cities first.
 */
package com.zenlaro.ktv.modle;

import com.zenlaro.ktv.bean.ShopCategoryList;

import java.util.List;

/**
 * 商家分类 Modle 接口
 */
public interface IShopCategoryListModle {
    public interface Callback{
        public void onSuccess(List<ShopCategoryList.cities> cities,List<ShopCategoryList.categories> categories,List<ShopCategoryList.sortWays> sortWays);
    }

    //加载所有分类列表
    public void loadAllCategory(Callback callBack);
}

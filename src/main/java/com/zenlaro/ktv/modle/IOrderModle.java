/*
 * Contract for loading one page of orders filtered by status. Results come back through the nested
 * Callback, not through a return value.
 */
package com.zenlaro.ktv.modle;

import com.zenlaro.ktv.bean.OrderBean;

import java.util.List;

/**
 * 用户订单 Modle接口
 */

public interface IOrderModle {
    public interface Callback{
        void onSuccess(List<OrderBean> data);
    }


    //加载用户订单数据
    public void loadOrderDates(Callback callBack,int pageindex, int pagesize, String status);
}

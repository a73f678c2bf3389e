/*
 * Single-method callback through which a list of parsed orders arrives.
 */
package com.zenlaro.ktv.interf;

import com.zenlaro.ktv.bean.OrderBean;

import java.util.List;

/**
 * 用户订单列表相关的回调接口
 */
public interface IShowOrdersList {
    public void ShowOrdersList(List<OrderBean> mOrderBeanList);
}

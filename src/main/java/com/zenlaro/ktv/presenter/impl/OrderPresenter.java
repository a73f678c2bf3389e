/*
 * Bridges the order screens and the order model. Any of five activities hands itself in as the
 * display target. loadOrderInfo asks its OrderModle for a page of orders and passes the returned
 * list straight to that target. The presenter keeps no order data of its own between calls.
 */
package com.zenlaro.ktv.presenter.impl;

import com.zenlaro.ktv.activity.CommentActivity;
import com.zenlaro.ktv.activity.MyOrderActivity;
import com.zenlaro.ktv.activity.PendingPaymentActivity;
import com.zenlaro.ktv.activity.RefundActivity;
import com.zenlaro.ktv.activity.ToBeUsedActivity;
import com.zenlaro.ktv.bean.OrderBean;
import com.zenlaro.ktv.interf.IShowOrdersList;
import com.zenlaro.ktv.modle.IOrderModle;
import com.zenlaro.ktv.modle.impl.OrderModle;
import com.zenlaro.ktv.presenter.IOrderPresenter;

import java.util.List;

public class OrderPresenter implements IOrderPresenter {
    /**
     * Each constructor stores its activity here, so all five activity types must implement
     * IShowOrdersList.
     */
    private IShowOrdersList view;
    private IOrderModle model;

    public OrderPresenter(MyOrderActivity view) {//全部
        this.view = view;
        model = new OrderModle();
    }

    public OrderPresenter(PendingPaymentActivity view) {//待付款界面
        this.view = view;
        model = new OrderModle();
    }

    public OrderPresenter(ToBeUsedActivity view) {//待使用的界面
        this.view = view;
        model = new OrderModle();
    }

    public OrderPresenter(CommentActivity view) {//待评价的界面
        this.view = view;
        model = new OrderModle();
    }

    public OrderPresenter(RefundActivity view) {//退款/售后
        this.view = view;
        model = new OrderModle();
    }

    @Override
    public void loadOrderInfo(int pageindex, int pagesize, String status) {
        // The callback goes first, then the paging and status arguments unchanged; the list
        // reaches the view only through onSuccess.
        model.loadOrderDates(new IOrderModle.Callback() {
            @Override
            public void onSuccess(List<OrderBean> orders) {
                view.ShowOrdersList(orders);
            }
        }, pageindex, pagesize, status);
    }
}

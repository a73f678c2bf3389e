/*
 * Declares the request for one page of orders filtered by a status.
 */
package com.zenlaro.ktv.presenter;

public interface IOrderPresenter {
    void loadOrderInfo(int pageindex, int pagesize, String status);
}

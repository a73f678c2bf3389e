/*
 * Declares a paged store request whose index and size are strings.
 */
package com.zenlaro.ktv.presenter;

public interface IStoresPresenter {

    void loadStoresDates(String pageindex, String pagesize);
}

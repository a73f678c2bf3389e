/*
 * Declares a single no-argument request to load package store data.
 */
package com.zenlaro.ktv.presenter;

public interface IPackageStoresPresenter {

    void loadPackageDates();
}

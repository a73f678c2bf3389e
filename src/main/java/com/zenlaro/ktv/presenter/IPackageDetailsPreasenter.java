/*
 * Declares a single no-argument request to load all package details.
 */
package com.zenlaro.ktv.presenter;

public interface IPackageDetailsPreasenter {

    void LoadAllPackageDatailsDates();
}

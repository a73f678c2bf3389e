/*
 * Connects the package details screen to its model: LoadAllPackageDatailsDates asks the model for
 * every package detail and hands the resulting list, unchanged, to the screen through its display
 * interface.
 */
package com.zenlaro.ktv.presenter.impl;

import com.zenlaro.ktv.activity.PackageDatialsActivity;
import com.zenlaro.ktv.bean.PackageDetails;
import com.zenlaro.ktv.interf.IShowPackageDetailsList;
import com.zenlaro.ktv.modle.IPackageDetailsModle;
import com.zenlaro.ktv.modle.impl.PackageDetailsModle;
import com.zenlaro.ktv.presenter.IPackageDetailsPreasenter;

import java.util.List;

public class PackageDetailsPreasenter implements IPackageDetailsPreasenter {

    IShowPackageDetailsList view;
    /**
     * Created with the instance, so each presenter owns its own model.
     */
    IPackageDetailsModle modle = new PackageDetailsModle();

    public PackageDetailsPreasenter(PackageDatialsActivity view) {
        this.view = view;
    }

    @Override
    public void LoadAllPackageDatailsDates() {
        modle.loadAllPackageDetails(new IPackageDetailsModle.CallBack() {
            @Override
            public void onSuccess(List<PackageDetails> packageDetails) {
                view.ShowPackageDetailsList(packageDetails);
            }
        });
    }
}

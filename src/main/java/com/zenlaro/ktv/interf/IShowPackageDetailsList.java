/*
 * Single-method callback that receives a list of package detail beans.
 */
package com.zenlaro.ktv.interf;

import com.zenlaro.ktv.bean.PackageDetails;

import java.util.List;

public interface IShowPackageDetailsList {
    public void ShowPackageDetailsList(List<PackageDetails> mpackageDetails);
}

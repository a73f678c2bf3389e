/*
 * Contract for loading package details through CallBack. No id is passed, so the implementation
 * reads one from preferences.
 */
package com.zenlaro.ktv.modle;

import com.zenlaro.ktv.bean.PackageDetails;

import java.util.List;

public interface IPackageDetailsModle {
    public interface CallBack{
        public void onSuccess(List<PackageDetails> data);
    }

    //加载所有的套餐详情列表
    public void loadAllPackageDetails(CallBack callBack);
}

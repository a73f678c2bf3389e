/*
 * Lists all package details using a presenter-view split. The presenter is built with this
 * activity as its view, and onCreate asks it to load only after initViews has found the list.
 * Results come back through ShowPackageDetailsList, which binds them with a new adapter.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.PackageDetailsAdapter;
import com.zenlaro.ktv.bean.PackageDetails;
import com.zenlaro.ktv.interf.IShowPackageDetailsList;
import com.zenlaro.ktv.presenter.IPackageDetailsPreasenter;
import com.zenlaro.ktv.presenter.impl.PackageDetailsPreasenter;

import java.util.List;

/***
 * 全部套餐详情界面
 */

public class PackageDatialsActivity extends BaseActivity implements
		IShowPackageDetailsList, View.OnClickListener {
	ImageView mBack;
	ListView lvPackageDetails;
	/**
	 * Created at field initialization with this activity as the callback target; it calls back
	 * into ShowPackageDetailsList.
	 */
	IPackageDetailsPreasenter packageDetailsPreasenter = new PackageDetailsPreasenter(
			this);
	PackageDetailsAdapter pdAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_package_stores);
		initViews();
		// Must follow initViews so that lvPackageDetails exists when results arrive.
		packageDetailsPreasenter.LoadAllPackageDatailsDates();
	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_packagedetails_back);
		mBack.setOnClickListener(this);
		lvPackageDetails = (ListView) findViewById(R.id.lv_package_details);

	}

	/**
	 * Replaces any existing adapter with one built around the delivered list.
	 */
	@Override
	public void ShowPackageDetailsList(List<PackageDetails> packageDetails) {
		pdAdapter = new PackageDetailsAdapter(this, packageDetails);
		lvPackageDetails.setAdapter(pdAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_packagedetails_back:
			finish();
			break;

		default:
			break;
		}
	}
}

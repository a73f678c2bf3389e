/*
 * Shows one store's details and its packages. onCreate reads the coordinates, name, phone, address
 * and picture from the extras the store list set, fills a list header with them, and asks the
 * package presenter for packages, which arrive in ShowStoresList. In the header, the address opens
 * BaiDuMapActivity with the coordinates and name, the phone icon starts a call, and the shop
 * entries open OnLineShopActivity. The share icon opens OnekeyShare. Tapping a package saves its
 * id in the "location" preferences before jumping to PackageDatialsActivity with no extras.
 */
package com.zenlaro.ktv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.PackageStoreAdapter;
import com.zenlaro.ktv.bean.PackageStoresList;
import com.zenlaro.ktv.interf.IShowPackageStoresList;
import com.zenlaro.ktv.presenter.IPackageStoresPresenter;
import com.zenlaro.ktv.presenter.impl.PackageStoresPresenter;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.List;

public class StoresActicity extends BaseActivity implements View.OnClickListener,
		IShowPackageStoresList {

	ImageView mBack;
	ImageView ivShare;
	ListView lvPackage;
	ImageView ivShop;

	TextView tvShopName;
	TextView tvStoreName;
	TextView tvAddress;

	ImageView ivPhone;
	ImageView ivOnShop;
	Bundle bundle;
	public static final String TAG = "GoodsActicity";
	LinearLayout llOnShop;
	LinearLayout llAddress;
	PackageStoreAdapter packageStoreAdapter;
	List<PackageStoresList> packageStores;

	IPackageStoresPresenter packageStoresPresenter = new PackageStoresPresenter(
			this);

	String name;
	String phone;
	/**
	 * Parsed from the string extras "lat" and "lng". A missing or non-numeric value makes
	 * Double.valueOf throw inside onCreate.
	 */
	double lat;
	double lng;
	
	SharePrefenceUtils sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stores);
		
        // Initialises ShareSDK before showShare can build a share panel.
        ShareSDK.initSDK(this);
        sp = new SharePrefenceUtils("location");
        
		bundle = getIntent().getExtras();
		lat = Double.valueOf(bundle.getString("lat"));
		lng = Double.valueOf(bundle.getString("lng"));
		name = bundle.getString("store_name");
		phone = bundle.getString("store_phone");
		Log.i(TAG, "lat--"+lat+"---lng---"+lng);
		initViews();
		// Requested after initViews, so lvPackage and its header exist when the callback sets the
		// adapter.
		packageStoresPresenter.loadPackageDates();

	}

	private void initViews() {
		mBack = (ImageView) findViewById(R.id.iv_stores_back);
		mBack.setOnClickListener(this);
		ivShare = (ImageView) findViewById(R.id.iv_stores_share);
		ivShare.setOnClickListener(this);
		lvPackage = (ListView) findViewById(R.id.lv_stores_package);
		tvShopName = (TextView) findViewById(R.id.tv_stores_title);
		tvShopName.setText(bundle.getString("store_name"));
		
		// The header is added here, before ShowStoresList sets the adapter, because older ListView
		// versions accept headers only before setAdapter. It is not selectable, so a tap on it is
		// no item click.
		View view = LayoutInflater.from(this).inflate(
				R.layout.stores_headerview, null);
		lvPackage.addHeaderView(view, null, false);

		ivShop = (ImageView) view.findViewById(R.id.iv_stores_logo);
		ImageLoader.getInstance().displayImage(bundle.getString("store_pic"),
				ivShop);
		tvStoreName = (TextView) view.findViewById(R.id.tv_stores_name);
		tvStoreName.setText(name);

		// Found on the activity layout, not on the header. Both it and the header's address text
		// open the map.
		llAddress = (LinearLayout) findViewById(R.id.ll_stores_address);
		llAddress.setOnClickListener(this);
		tvAddress = (TextView) view.findViewById(R.id.tv_stores_address);
		tvAddress.setOnClickListener(this);
		tvAddress.setText(bundle.getString("store_address"));

		ivPhone = (ImageView) view.findViewById(R.id.iv_stores_phone);
		ivPhone.setOnClickListener(this);

		ivOnShop = (ImageView) view.findViewById(R.id.iv_stores_onshop);

		llOnShop = (LinearLayout) view.findViewById(R.id.ll_stores_onshop);

		llOnShop.setOnClickListener(this);
		ivOnShop.setOnClickListener(this);

		lvPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the store header view
				PackageStoresList p = packageStores.get(position - 1);
				// The package id goes only through preferences before the jump; no extras are
				// attached.
				sp.setPackageId(p.getPackage_id());
				jump(PackageDatialsActivity.class, false);
				StoresActicity.this.overridePendingTransition(
						R.anim.alpha_right_in, R.anim.alpha_left_out);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_stores_back:
			finish();
			break;
		case R.id.iv_stores_share:
			showShare();
			break;
		case R.id.ll_stores_address:
		// The two address views fall through to the same map launch.
		case R.id.tv_stores_address:
			Intent i = new Intent(this, BaiDuMapActivity.class);
			Bundle bundle = new Bundle();
			// The coordinates are passed on as doubles, though they arrived here as strings.
			bundle.putDouble("lat", lat);
			bundle.putDouble("lng", lng);
			bundle.putString("packagename", name);
			i.putExtras(bundle);
			startActivity(i);
			break;
		case R.id.iv_stores_phone:
			// A blank or empty phone after trimming does nothing. ACTION_CALL places the call
			// directly instead of opening the dialer, which needs the CALL_PHONE permission.
			if (!TextUtils.isEmpty(phone.trim())) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone.trim()));
				startActivity(intent);
			}
			break;
		case R.id.ll_stores_onshop:
		case R.id.iv_stores_onshop:
			jump(OnLineShopActivity.class, false);
			break;
		default:
			break;

		}

	}
	
	/**
	 * Fills a OnekeyShare panel with a fixed title, text, image path, comment and site name. The
	 * same page address is used for the title link, content link and site link.
	 */
	private void showShare() {
	        OnekeyShare oks = new OnekeyShare();
	        oks.disableSSOWhenAuthorize(); 
	        oks.setTitle(getString(R.string.share));
	        oks.setTitleUrl("http://www.shop-portal.example/weixin/ymjl/store/store_list.php?type=1");
	        oks.setText("爱！夜幕降临");
	        oks.setImagePath("/sdcard/test.jpg");
	        oks.setUrl("http://www.shop-portal.example/weixin/ymjl/store/store_list.php?type=1");
	        oks.setComment("说点什么呢...");
	        oks.setSite(getString(R.string.app_name));
	        oks.setSiteUrl("http://www.shop-portal.example/weixin/ymjl/store/store_list.php?type=1");
	        oks.show(this);
	}


	/**
	 * Despite its name, this receives the store's packages. Each call replaces the adapter
	 * wholesale and keeps the list for the item click handler, which offsets positions by one for
	 * the header.
	 */
	@Override
	public void ShowStoresList(List<PackageStoresList> packageStores) {
		this.packageStores = packageStores;
		packageStoreAdapter = new PackageStoreAdapter(StoresActicity.this,
				packageStores);
		lvPackage.setAdapter(packageStoreAdapter);
	}
	
	

}

/*
 * Lists packages with picture, name, retail price and store price, and opens the package detail
 * screen from a row's arrow icon. The clicked package id is written to the "location" shared
 * preferences before PackageDatialsActivity starts, so the choice is handed over through that
 * stored value.
 */
package com.zenlaro.ktv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.activity.PackageDatialsActivity;
import com.zenlaro.ktv.bean.PackageStoresList;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.List;

public class PackageStoreAdapter extends MyBaseAdapter<PackageStoresList> {
	   List<PackageStoresList> packageStores;
	public PackageStoreAdapter(Context context, List<PackageStoresList> packageStores) {
		super(context,packageStores);
		this.packageStores=packageStores;
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_goods_packagestores, null);
			holder=new ViewHolder();
			holder.ivPackagePic= (ImageView) convertView.findViewById(R.id.iv_item_goods_packagestore_pic);
			holder.ivPackageGo = (ImageView) convertView.findViewById(R.id.iv_item_goods_packagestore_go);
			// 套餐图片的跳转按钮的监听事件
			holder.ivPackageGo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new SharePrefenceUtils("location").setPackageId((String) v.getTag());
					Intent intent = new Intent(context, PackageDatialsActivity.class);
					context.startActivity(intent);
				}
			});
			holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_item_goods_packagestore_name);
			holder.tvPackageretail = (TextView) convertView.findViewById(R.id.tv_item_goods_packagestore_retail);
			holder.tvPackageStore = (TextView) convertView.findViewById(R.id.tv_item_goods_packagestore_store);
		    convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PackageStoresList ps = getItem(position);
		holder.ivPackageGo.setTag(ps.getPackage_id());
		holder.tvPackageName.setText(ps.getPackage_name());
		// Both prices are shown with a yuan suffix; for example, 88 becomes "88元".
		holder.tvPackageretail.setText(ps.getRetail_price()+"元");
		holder.tvPackageStore.setText(ps.getStore_price()+"元");
		ImageLoader.getInstance().displayImage(ps.getPackage_pic(), holder.ivPackagePic);
		return convertView;
	}
	class ViewHolder{
		ImageView ivPackagePic;
	    ImageView ivPackageGo;
	    TextView tvPackageName;
	    TextView tvPackageretail;
	    TextView tvPackageStore;
	}

}

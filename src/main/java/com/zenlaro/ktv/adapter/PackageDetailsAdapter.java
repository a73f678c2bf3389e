/*
 * Binds package detail rows. Each row shows one package's picture, name, price, available times,
 * prompt and rules, plus store name, address and phone read from the "location" shared
 * preferences, so the store fields are identical on every row. The row's phone icon dials the
 * stored number. The pay button opens the order form when a user is logged in, or the login screen
 * otherwise.
 */
package com.zenlaro.ktv.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.activity.LoginActivity;
import com.zenlaro.ktv.activity.OrderFormActivity;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.PackageDetails;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.List;

public class PackageDetailsAdapter extends MyBaseAdapter<PackageDetails> {
	List<PackageDetails> packageDetails;
	Button btnPay;
	PackageDetails pds;
	SharePrefenceUtils sp;
	
	
	public PackageDetailsAdapter(Context context,
			List<PackageDetails> packageDetails) {
		super(context, packageDetails);
		this.packageDetails = packageDetails;
		// Store data for all rows comes from this preference file, not from the PackageDetails
		// items.
		sp = new SharePrefenceUtils("location");
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up once per recycled row and kept in a ViewHolder tag;
		// later binds only reset their contents.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_package_details, null);
			holder=new ViewHolder();
			holder.btnPay = (Button) convertView.findViewById(R.id.btn_item_package_details_pay);
			holder.packagePic = (ImageView) convertView.findViewById(R.id.iv_item_package_details_pic);
			holder.tvSDName = (TextView) convertView.findViewById(R.id.tv_item_package_details_name);
			holder.tvPicName = (TextView) convertView.findViewById(R.id.tv_item_stores_detail_picname);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_package_details_stores_name);
		    holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_package_details_address);
			holder.tvAvailableTime = (TextView) convertView.findViewById(R.id.tv_item_package_details_available_times);
			holder.tvRetailPrice = (TextView) convertView.findViewById(R.id.tv_item_package_details_retail_price);
			holder.tvPrompt = (TextView) convertView.findViewById(R.id.tv_item_package_details_prompt);
			holder.tvRule = (TextView) convertView.findViewById(R.id.tv_item_package_details_rule);
			holder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_item_package_details_phone);
		    convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// btnPay and pds are rewritten on every bind, so listeners must not read them later; the
		// local copy below is used instead.
		btnPay = holder.btnPay;
		pds = getItem(position);
		// the package shown in this row, kept for its own pay button
		final PackageDetails current = pds;
		ImageLoader.getInstance().displayImage(pds.getPackage_pic(), holder.packagePic);
		holder.tvSDName.setText(pds.getPackage_name());
		holder.tvPicName.setText(sp.storesName());
		holder.tvName.setText(sp.storesName());
		holder.tvAddress.setText(sp.storesAddress());
		holder.tvRetailPrice.setText(pds.getRetail_price());
		holder.tvAvailableTime.setText(pds.getAvailable_times());
		holder.tvPrompt.setText(pds.getAppointment_prompt());
		holder.tvRule.setText(pds.getUse_rule());
		// Listeners are set again on each bind, replacing the ones a recycled row had.
		holder.ivPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone= sp.storesPhone();
				// An empty or blank stored number does nothing; otherwise it is trimmed and called
				// via ACTION_CALL.
				if (!TextUtils.isEmpty(phone.trim())) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ phone.trim()));
					context.startActivity(intent);
				}
				
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a current user the order form is skipped and login opens instead; the
				// extra keys match those OrderAdapter uses for reordering.
				if (MyApp.context.getCurrentUser() != null) {
					Log.i("---adapter-----", "user="+MyApp.context.getCurrentUser());
					Intent intent = new Intent();
					intent.putExtra("packageDetails", current.getPackage_name());
					intent.putExtra("packagePrice", current.getRetail_price());
					intent.setClass(context, OrderFormActivity.class);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, LoginActivity.class);
	   				context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tvSDName;
		TextView tvName;
		TextView tvPicName;
		TextView tvAddress;
		TextView tvAvailableTime;
		TextView tvRetailPrice;
		TextView tvPrompt;
		TextView tvRule;
		ImageView packagePic;
		ImageView ivPhone;
		Button btnPay;
	}

}

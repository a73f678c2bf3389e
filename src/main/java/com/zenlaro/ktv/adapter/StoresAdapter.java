/*
 * Renders store rows with name, area, category id, review count, distance and picture. Recycled
 * rows are reused through a ViewHolder kept in the view tag. Distance is parsed from the store's
 * string and shown with an m suffix when its value divided by 1000 truncates to 0, and otherwise
 * in km with two decimals. Pictures load asynchronously through the ImageLoader singleton.
 */
package com.zenlaro.ktv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.bean.Stores;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 门店
 */
public class StoresAdapter extends MyBaseAdapter<Stores> {
	List<Stores> stores;

	public StoresAdapter(Context context, List<Stores> data) {
		super(context, data);
		this.stores = data;
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// 如果缓存convertView为空，则需要创建View
		if (view == null) {
			view = inflater.inflate(R.layout.item_shop_stores, null);
			holder = new ViewHolder();
			// 获得holder中的textView
			holder.tvStoresName = (TextView) view
					.findViewById(R.id.tv_item_shop_store_name);
			holder.tvDistance = (TextView) view
					.findViewById(R.id.tv_item_shop_store_distance);
			holder.tvAddress = (TextView) view
					.findViewById(R.id.tv_item_shop_store_address);
			holder.tvComent = (TextView) view
					.findViewById(R.id.tv_item_shop_store_comment);
			holder.storesPic = (ImageView) view
					.findViewById(R.id.iv_item_shop_store_image);
			holder.tvcClassify = (TextView) view.findViewById(R.id.tv_item_shop_storename);
			// The holder is stored in the tag so that recycled views skip the findViewById lookups
			// in the else branch.
			view.setTag(holder);
		} else {
			// 复用缓存的convertView中保存的ViewHolder
			holder = (ViewHolder) view.getTag();
		}
		// 每一条文字的内容
		final Stores s = stores.get(position);
		holder.tvStoresName.setText(s.getStore_name());
		holder.tvAddress.setText(s.getStore_area());
		holder.tvcClassify.setText(s.getStore_cateid());
		// Plain string concatenation is used here, so a null count shows as "null 人评价".
		holder.tvComent.setText(s.getStore_num() + " 人评价");
		// The integer part of distance/1000 picks the unit. Double.valueOf throws on a null or
		// non-numeric distance, which fails the whole row. Example: "850.6" gives 0, which rounds
		// to 851 and displays "(<851m)".
		int distance = (int) (Double.valueOf(s.getStore_distance()) / 1000);
		if (distance == 0) {
			double d = Double.valueOf(s.getStore_distance());
			int dis = (int) Math.round(d);
			holder.tvDistance.setText("(<" + dis + "m)");
		}else {
			// Example: "2346" gives 2.346, which is formatted as "2.35" and displays "(<2.35km)".
			double d = Double.valueOf(s.getStore_distance()) / 1000;
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			String dis = decimalFormat.format(d);
			holder.tvDistance.setText("(<" + dis + "km)");
		}
		
		// Uses the same singleton that MyApp.initImageLoader configures, so that setup must run
		// before rows are drawn.
		ImageLoader.getInstance().displayImage(s.getStore_pic(),
				holder.storesPic);
		return view;
	}

	class ViewHolder {
		private TextView tvStoresName;
		private TextView tvDistance;
		private TextView tvAddress;
		private TextView tvComent;
		private TextView tvcClassify;
		private ImageView storesPic;
	}

}

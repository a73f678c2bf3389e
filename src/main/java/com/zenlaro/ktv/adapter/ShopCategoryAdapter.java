/*
 * Lists shop categories in a list view, one row per categories item, showing the item's value
 * text. It also holds a selection index that callers set and read, starting at 0.
 */
package com.zenlaro.ktv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.bean.ShopCategoryList.categories;

import java.util.List;

@SuppressLint("ViewHolder")
public class ShopCategoryAdapter extends MyBaseAdapter<categories>{
	/**
	 * Selected index, changed only through setSelectItem and read through getSelectItem; it is not
	 * checked against the list size.
	 */
	private int position = 0;
	private List<categories> itemList;
	public ShopCategoryAdapter(Context context, List<categories> item) {
        super(context, item);
        this.itemList = item;
    }
	public void setSelectItem(int i) {
        position = i;
    }

    public int getSelectItem() {
        return position;
    }
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row from category_shop_item, so a recycled convertView passed
		// in is replaced rather than reused.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.category_shop_item, null);
		holder.mNameTextView = (TextView) convertView.findViewById(R.id.name);
		holder.mImage = (ImageView) convertView.findViewById(R.id.haschild);
		categories c = getItem(position);
		// The row text comes from getValue(), while the city adapter shows getKey().
		holder.mNameTextView.setText(c.getValue());
		return convertView;
	}
	private class ViewHolder {
		public TextView mNameTextView;
		public ImageView mImage;
	}
}

/*
 * Serializable package summary with id, name, retail, store and activity prices, picture and
 * activity flag, all stored as strings with plain getters and setters. These are the same seven
 * fields that PackageDetails starts with.
 */
package com.zenlaro.ktv.bean;

import java.io.Serializable;

public class PackageStores implements Serializable{
	/**
	 * Prints all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "PackageStores [package_id=" + package_id + ", package_name=" + package_name + ", retail_price="
				+ retail_price + ", store_price=" + store_price + ", package_pic=" + package_pic + ", is_activity="
				+ is_activity + ", activity_price=" + activity_price + "]";
	}

	/**
	 * The value 10L is shared with PackageStoresList, but the two classes stay distinct for
	 * serialization because their class names differ. Changing the value breaks reading instances
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 10L;
	private String package_id;// 包厢id
	private String package_name;// 包厢名字
	private String retail_price;// 零售价
	private String store_price;// 门店价
	private String package_pic;// 包厢图片
	private String is_activity;// 是否有活动
	private String activity_price;// 活动价格
	
	/**
	 * Leaves every field null until set.
	 */
	public PackageStores() {
		super();
	}
	/**
	 * Takes seven positional String parameters in field order. Mixing up the three price arguments
	 * compiles without error, so callers must keep this order.
	 */
	public PackageStores(String package_id, String package_name, String retail_price, String store_price,
			String package_pic, String is_activity, String activity_price) {
		super();
		this.package_id = package_id;
		this.package_name = package_name;
		this.retail_price = retail_price;
		this.store_price = store_price;
		this.package_pic = package_pic;
		this.is_activity = is_activity;
		this.activity_price = activity_price;
	}
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getRetail_price() {
		return retail_price;
	}
	public void setRetail_price(String retail_price) {
		this.retail_price = retail_price;
	}
	public String getStore_price() {
		return store_price;
	}
	public void setStore_price(String store_price) {
		this.store_price = store_price;
	}
	public String getPackage_pic() {
		return package_pic;
	}
	public void setPackage_pic(String package_pic) {
		this.package_pic = package_pic;
	}
	public String getIs_activity() {
		return is_activity;
	}
	public void setIs_activity(String is_activity) {
		this.is_activity = is_activity;
	}
	public String getActivity_price() {
		return activity_price;
	}
	public void setActivity_price(String activity_price) {
		this.activity_price = activity_price;
	}
	
}

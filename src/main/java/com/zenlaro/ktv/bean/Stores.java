/*
 * Serializable store record with id, name, phone, address, coordinates, picture, area, category
 * id, review count, level and distance, all stored as strings. StoresAdapter reads the name, area,
 * category id, review count, picture and distance to fill each list row, and parses distance with
 * Double.valueOf. Access is through plain getters and setters or the all-fields constructor.
 */
package com.zenlaro.ktv.bean;

import java.io.Serializable;

/**
 * 门店bean
 */
public class Stores implements Serializable {

	/**
	 * Changing this value makes previously serialized store instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String store_id;// 门店id
	private String store_name;// 门店名字
	private String store_phone;// 门店电话
	private String store_address;// 门店地址
	/**
	 * Latitude and longitude stay strings; nothing here parses or range-checks them.
	 */
	private String store_lat;// 门店纬度
	private String store_lng;// 门店经度
	private String store_pic;// 缩略图
	private String store_area;// 区域
	/**
	 * StoresAdapter shows this text directly as the row's category label, and nothing here maps it
	 * to a name.
	 */
	private String store_cateid;// 分类id
	/**
	 * StoresAdapter appends " 人评价" to this value, so a null count shows as "null 人评价".
	 */
	private String store_num;// 评论次数
	private String store_level;// 门店级别
	/**
	 * Must parse as a double when StoresAdapter renders it. The adapter divides it by 1000 to
	 * choose between an m display and a km display with two decimals. Null or non-numeric text
	 * throws when the row is drawn.
	 */
	private String store_distance;// 门店距离
	
	/**
	 * Lists all twelve fields in declaration order.
	 */
	@Override
	public String toString() {
		return "Stores [store_id=" + store_id + ", store_name=" + store_name + ", store_phone=" + store_phone
				+ ", store_address=" + store_address + ", store_lat=" + store_lat + ", store_lng=" + store_lng
				+ ", store_pic=" + store_pic + ", store_area=" + store_area + ", store_cateid=" + store_cateid
				+ ", store_num=" + store_num + ", store_level=" + store_level + ", store_distance=" + store_distance
				+ "]";
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public Stores() {
		super();
	}
	
	/**
	 * Takes twelve positional String parameters in field order. Latitude and longitude are
	 * adjacent and easy to swap without a compile error, so call sites must follow this order.
	 */
	public Stores(String store_id, String store_name, String store_phone, String store_address, String store_lat,
			String store_lng, String store_pic, String store_area, String store_cateid, String store_num,
			String store_level, String store_distance) {
		super();
		this.store_id = store_id;
		this.store_name = store_name;
		this.store_phone = store_phone;
		this.store_address = store_address;
		this.store_lat = store_lat;
		this.store_lng = store_lng;
		this.store_pic = store_pic;
		this.store_area = store_area;
		this.store_cateid = store_cateid;
		this.store_num = store_num;
		this.store_level = store_level;
		this.store_distance = store_distance;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_lat() {
		return store_lat;
	}

	public void setStore_lat(String store_lat) {
		this.store_lat = store_lat;
	}

	public String getStore_lng() {
		return store_lng;
	}

	public void setStore_lng(String store_lng) {
		this.store_lng = store_lng;
	}

	public String getStore_pic() {
		return store_pic;
	}

	public void setStore_pic(String store_pic) {
		this.store_pic = store_pic;
	}

	public String getStore_area() {
		return store_area;
	}

	public void setStore_area(String store_area) {
		this.store_area = store_area;
	}

	public String getStore_cateid() {
		return store_cateid;
	}

	public void setStore_cateid(String store_cateid) {
		this.store_cateid = store_cateid;
	}

	public String getStore_num() {
		return store_num;
	}

	public void setStore_num(String store_num) {
		this.store_num = store_num;
	}

	public String getStore_level() {
		return store_level;
	}

	public void setStore_level(String store_level) {
		this.store_level = store_level;
	}

	public String getStore_distance() {
		return store_distance;
	}

	public void setStore_distance(String store_distance) {
		this.store_distance = store_distance;
	}

}

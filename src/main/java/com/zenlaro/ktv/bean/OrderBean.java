/*
 * Carries one order's fields, all as strings, with a getter and a setter for each field. It is
 * Serializable, so an instance can be written with Java serialization, for example into a Bundle
 * extra.
 */
package com.zenlaro.ktv.bean;

import java.io.Serializable;

/**
 * 订单bean
 */
public class OrderBean implements Serializable {

	/**
	 * A fixed id keeps already serialized instances readable after compatible edits to the class;
	 * changing the id makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	private String order_id;// 订单id
	private String order_no;// 订单号
	private String store_name;// 门店名字
	private String package_name;// 套餐名字
	private String package_pic;// 套餐图片
	private String phone;// 门店电话
	private String create_time;// 下单时间
	/**
	 * The amount is held as text, so any arithmetic needs the caller to parse it first.
	 */
	private String money;// 金额
	/**
	 * Both status fields are plain strings; this class gives no meaning to their values.
	 */
	private String status;// 订单状态
	private String refund_status;// 退款状态

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPackage_pic() {
		return package_pic;
	}

	public void setPackage_pic(String package_pic) {
		this.package_pic = package_pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	@Override
	public String toString() {
		// Covers six of the ten fields; the package picture, phone, creation time and refund
		// status are left out.
		return "OrderBean [order_id=" + order_id + ", order_no=" + order_no + ", store_name=" + store_name
				+ ", package_name=" + package_name + ", money=" + money + ", status=" + status + "]";
	}
}

/*
 * Serializable holder for one package's full detail. It has the seven fields also found in
 * PackageStores, plus expiry date, sales count, rank, intro, usable times, booking prompt,
 * important prompt and usage rules. Every value is a String, and no parsing or validation happens
 * here, so prices and counts stay as the text they were given. Access is through plain getters and
 * setters or the all-fields constructor.
 */
package com.zenlaro.ktv.bean;

import java.io.Serializable;

public class PackageDetails implements Serializable {
	/**
	 * Lists all fifteen fields in declaration order, for logging.
	 */
	@Override
	public String toString() {
		return "PackageDetails [package_id=" + package_id + ", package_name=" + package_name + ", retail_price="
				+ retail_price + ", store_price=" + store_price + ", package_pic=" + package_pic + ", is_activity="
				+ is_activity + ", activity_price=" + activity_price + ", expiry_date=" + expiry_date + ", sell_number="
				+ sell_number + ", rank=" + rank + ", intro=" + intro + ", available_times=" + available_times
				+ ", appointment_prompt=" + appointment_prompt + ", prompt=" + prompt + ", use_rule=" + use_rule + "]";
	}

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 11L;
	private String package_id;// 包厢id
	private String package_name;// 包厢名字
	private String retail_price;// 零售价
	private String store_price;// 门店价
	private String package_pic;// 包厢图片
	/**
	 * The activity flag is held as a String rather than a boolean, and this class defines no
	 * accepted values for it.
	 */
	private String is_activity;// 是否有活动
	private String activity_price;// 活动价格
	private String expiry_date;// 包厢有效期

	/**
	 * Sales count and rank are also strings, so sorting them as text would order "10" before "9".
	 */
	private String sell_number;//销量
	private String rank;//等级
	private String intro;//简介
	private String available_times;//可用时间
	private String appointment_prompt;//预约提示
	private String prompt;//重要提示
	private String use_rule;//使用须知
	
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

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}

	public String getSell_number() {
		return sell_number;
	}

	public void setSell_number(String sell_number) {
		this.sell_number = sell_number;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getAvailable_times() {
		return available_times;
	}

	public void setAvailable_times(String available_times) {
		this.available_times = available_times;
	}

	public String getAppointment_prompt() {
		return appointment_prompt;
	}

	public void setAppointment_prompt(String appointment_prompt) {
		this.appointment_prompt = appointment_prompt;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getUse_rule() {
		return use_rule;
	}

	public void setUse_rule(String use_rule) {
		this.use_rule = use_rule;
	}

	/**
	 * Takes fifteen String parameters by position in field order. Swapping two of them, such as
	 * the three prices, still compiles, so call sites must follow this exact order.
	 */
	public PackageDetails(String package_id, String package_name, String retail_price, String store_price,
			String package_pic, String is_activity, String activity_price, String expiry_date, String sell_number,
			String rank, String intro, String available_times, String appointment_prompt, String prompt,
			String use_rule) {
		super();
		this.package_id = package_id;
		this.package_name = package_name;
		this.retail_price = retail_price;
		this.store_price = store_price;
		this.package_pic = package_pic;
		this.is_activity = is_activity;
		this.activity_price = activity_price;
		this.expiry_date = expiry_date;
		this.sell_number = sell_number;
		this.rank = rank;
		this.intro = intro;
		this.available_times = available_times;
		this.appointment_prompt = appointment_prompt;
		this.prompt = prompt;
		this.use_rule = use_rule;
	}

	/**
	 * Leaves every field null until its setters are called.
	 */
	public PackageDetails() {
		super();
	}

}

/*
 * Immutable holder for a latitude, a longitude and a display name, set once in the constructor and
 * read through getters.
 */
package com.zenlaro.ktv.bean;

/**
 * 导航用的位置：纬度、经度和名字
 */
public class Location {
	private double lat;// 纬度
	private double lng;// 经度
	private String name;// 名字

	public Location(double lat, double lng, String name) {
		this.lat = lat;
		this.lng = lng;
		this.name = name;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}
}

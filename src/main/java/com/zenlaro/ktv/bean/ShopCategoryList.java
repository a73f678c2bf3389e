/*
 * Groups the key/value entry types for city, category and sort-way choices. The three subclasses
 * add nothing to Item and only name which list an entry belongs to.
 */
package com.zenlaro.ktv.bean;

/**
 * 商家下拉列表：城市、分类、排序方式，每项都是 key/value
 */
public class ShopCategoryList {

	public static class Item {
		private String key;
		private String value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	// key：城市名，value：城市id
	public static class cities extends Item {
	}

	// key：分类id，value：分类名
	public static class categories extends Item {
	}

	// key：排序id，value：排序名
	public static class sortWays extends Item {
	}
}

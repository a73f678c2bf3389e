package com.zenlaro.ktv.bean;

/**
 * 商家下拉列表：城市、分类、排序方式，每项都是 key/value
 */
public class ShopCategoryList {

	public static class cities {
		private String key;// 城市名
		private String value;// 城市id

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

	public static class categories {
		private String key;// 分类id
		private String value;// 分类名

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

	public static class sortWays {
		private String key;// 排序id
		private String value;// 排序名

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
}

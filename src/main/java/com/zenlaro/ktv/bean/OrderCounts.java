/*
 * Holds four order counts as strings: awaiting payment, awaiting use, awaiting review, and refund
 * or after-sales. They are filled through the constructor or setters and printed by toString.
 */
package com.zenlaro.ktv.bean;

/**
 * 用来保存各种查询的数量
 */
public class OrderCounts {
	/**
	 * Counts are kept as strings, not numbers, and stay null until set; toString prints any unset
	 * count as null.
	 */
	private String obligations;//待付款的套餐
	private String unused;//待使用的套餐
	private String evaluationed;//待评价
	private String refunded;//退款/售后
	
	public OrderCounts() {
		super();
	}

	public OrderCounts(String obligations, String unused, String evaluationed, String refunded) {
		super();
		this.obligations = obligations;
		this.unused = unused;
		this.evaluationed = evaluationed;
		this.refunded = refunded;
	}

	public String getObligations() {
		return obligations;
	}

	public void setObligations(String obligations) {
		this.obligations = obligations;
	}

	public String getUnused() {
		return unused;
	}

	public void setUnused(String unused) {
		this.unused = unused;
	}

	public String getEvaluationed() {
		return evaluationed;
	}

	public void setEvaluationed(String evaluationed) {
		this.evaluationed = evaluationed;
	}

	public String getRefunded() {
		return refunded;
	}

	public void setRefunded(String refunded) {
		this.refunded = refunded;
	}

	@Override
	public String toString() {
		return "OrderCounts [obligations=" + obligations + ", unused=" + unused + ", evaluationed=" + evaluationed
				+ ", refunded=" + refunded + "]";
	}
	
	
}

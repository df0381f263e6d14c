/*
 * Read-only income entry with no setters; its fields use underscore names, unlike the camel-case
 * fields of the other beans.
 */
package com.example.didihelp.bean;

/**
 * 司机收入明细：订单类型、金额、时间
 */
public class DriverBalanceDetailBean {
	private int deal_type;
	private double deal_amount;
	private long create_time;

	public int getDeal_type() {
		return deal_type;
	}

	public double getDeal_amount() {
		return deal_amount;
	}

	public long getCreate_time() {
		return create_time;
	}
}

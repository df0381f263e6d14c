/*
 * Plain holder for six driver account figures, all kept as strings, so a caller must parse them
 * before doing arithmetic; each is null until its setter runs, and no value is checked or
 * converted here.
 */
package com.example.didihelp.bean;

public class DriverAccountBean {
	private String amount;
	private String orderCnt;
	private String account;
	private String  commission;
	private String amountAll;
	private String  cashOut;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOrderCnt() {
		return orderCnt;
	}
	public void setOrderCnt(String orderCnt) {
		this.orderCnt = orderCnt;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getCommission() {
		return commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public String getAmountAll() {
		return amountAll;
	}
	public void setAmountAll(String amountAll) {
		this.amountAll = amountAll;
	}
	public String getCashOut() {
		return cashOut;
	}
	public void setCashOut(String cashOut) {
		this.cashOut = cashOut;
	}

	
}

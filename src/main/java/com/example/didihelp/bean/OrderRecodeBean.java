/*
 * Mutable carrier for an order being placed: the ordering screen fills it field by field and
 * passes it inside an intent to a confirm screen, which reads it through getters to fill its
 * labels. Being Serializable lets it travel as an intent extra, and every field is a primitive or
 * a String.
 */
package com.example.didihelp.bean;

import java.io.Serializable;

/**
 * 下单页生成的订单，经 intent 传给确认页
 */
public class OrderRecodeBean implements Serializable {

	/**
	 * Fixed serial version id, so serialized copies stay readable as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int createUser;// 下单用户 id
	private String startPosition;// 起点
	private double startLat;
	private double startLng;
	private String startPhone;// 起点电话
	private String startRemark;// 起点备注（物品信息）
	private String endPosition;// 终点
	private double endLat;
	private double endLng;
	private String endPhone;// 收件人电话
	private String endRemark;// 终点备注
	private int goodsType;// 1 小件，2 大件
	private boolean insurance;// 是否保价
	/**
	 * The buy confirm screen's total adds only transportFee and goodsFee, so this fee is not part
	 * of that sum.
	 */
	private double insuranceFee;// 保价费
	private double distance;// 距离（公里）
	/**
	 * The motorcycle confirm screen shows this value both as the fee and as the total.
	 */
	private double transportFee;// 跑腿费
	private double goodsFee;// 物品费用
	private double balance;// 账户余额，仅用于确认页显示

	public int getCreateUser() {
		return createUser;
	}

	public void setCreateUser(int createUser) {
		this.createUser = createUser;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLng() {
		return startLng;
	}

	public void setStartLng(double startLng) {
		this.startLng = startLng;
	}

	public String getStartPhone() {
		return startPhone;
	}

	public void setStartPhone(String startPhone) {
		this.startPhone = startPhone;
	}

	public String getStartRemark() {
		return startRemark;
	}

	public void setStartRemark(String startRemark) {
		this.startRemark = startRemark;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLng() {
		return endLng;
	}

	public void setEndLng(double endLng) {
		this.endLng = endLng;
	}

	public String getEndPhone() {
		return endPhone;
	}

	public void setEndPhone(String endPhone) {
		this.endPhone = endPhone;
	}

	public String getEndRemark() {
		return endRemark;
	}

	public void setEndRemark(String endRemark) {
		this.endRemark = endRemark;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * This boolean getter is named isInsurance, unlike OrderDetailBean's getInsurance.
	 */
	public boolean isInsurance() {
		return insurance;
	}

	public void setInsurance(boolean insurance) {
		this.insurance = insurance;
	}

	public double getInsuranceFee() {
		return insuranceFee;
	}

	public void setInsuranceFee(double insuranceFee) {
		this.insuranceFee = insuranceFee;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getTransportFee() {
		return transportFee;
	}

	public void setTransportFee(double transportFee) {
		this.transportFee = transportFee;
	}

	public double getGoodsFee() {
		return goodsFee;
	}

	public void setGoodsFee(double goodsFee) {
		this.goodsFee = goodsFee;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}

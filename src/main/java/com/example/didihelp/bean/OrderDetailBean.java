/*
 * Read-only view of one order with no setters, filled when MyRecodeDetailActivity parses the
 * server reply with Gson. That screen uses orderType to pick the phone label and show the
 * goods-fee row, orderState to show the driver row and tracking button, and the insurance and
 * comment flags to toggle their rows.
 */
package com.example.didihelp.bean;

/**
 * 订单详情
 */
public class OrderDetailBean {
	private int id;
	private int orderType;// 1 摩的，2 帮送，3 帮买
	private int orderState;// 1 待接单，2 已接单，3 已完成
	private int goodsType;// 1 小件，2 大件
	/**
	 * The detail screen lights this many of its five stars, so any value above five lights all
	 * five.
	 */
	private int commentLevel;// 评价星级 0-5
	private boolean isPay;
	private boolean isComment;
	private boolean insurance;
	private long createTime;
	private String startPosition;
	private String endPosition;
	private String startPhone;
	private String endPhone;
	private String startRemark;
	private String endRemark;
	private String checkCode;// 验证码，仅下单用户可见
	private String driverName;
	private String driverPhone;
	private double distance;
	private double transportFee;
	private double goodsFee;
	private double insuranceFee;

	public int getId() {
		return id;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getOrderState() {
		return orderState;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public int getCommentLevel() {
		return commentLevel;
	}

	/**
	 * The three boolean getters are named getIsPay, getIsComment and getInsurance rather than isX.
	 */
	public boolean getIsPay() {
		return isPay;
	}

	public boolean getIsComment() {
		return isComment;
	}

	public boolean getInsurance() {
		return insurance;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public String getStartPhone() {
		return startPhone;
	}

	public String getEndPhone() {
		return endPhone;
	}

	public String getStartRemark() {
		return startRemark;
	}

	public String getEndRemark() {
		return endRemark;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public double getDistance() {
		return distance;
	}

	public double getTransportFee() {
		return transportFee;
	}

	public double getGoodsFee() {
		return goodsFee;
	}

	public double getInsuranceFee() {
		return insuranceFee;
	}
}

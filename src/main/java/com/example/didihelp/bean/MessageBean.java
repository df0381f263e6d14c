/*
 * Plain holder for one push message: an order id, a type, coordinates as text, a title, a time and
 * a role. Its field names match the columns of the message table that DbHelper creates, including
 * _id, which has a setter but no getter.
 */
package com.example.didihelp.bean;

/**
 * 推送消息：由推送附加字段（Gson）或本地数据库表 message 填充
 */
public class MessageBean {
	private int _id;
	private int orderId;
	private int type;
	private String lat;
	private String lng;
	private String title;
	private String time;
	private String role;

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}

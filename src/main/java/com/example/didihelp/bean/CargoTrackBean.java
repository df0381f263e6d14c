/*
 * Read-only track point with no setters: a position text and a creation time as a long.
 */
package com.example.didihelp.bean;

/**
 * 货物轨迹：位置与时间
 */
public class CargoTrackBean {
	private String position;
	private long createTime;

	public String getPosition() {
		return position;
	}

	public long getCreateTime() {
		return createTime;
	}
}

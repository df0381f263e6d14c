// 后台服务的替身（stand-in），不是真正的服务器：轨迹点（同 app 的 CargoTrackBean）
package com.example.didihelp.server;

public class TrackPoint {
	public String position;
	public long createTime;

	public TrackPoint(String position, long createTime) {
		this.position = position;
		this.createTime = createTime;
	}
}

// 后台服务的替身（stand-in），不是真正的服务器：订单，JSON 键即字段名（同 app 的 OrderDetailBean）
package com.example.didihelp.server;

import java.util.ArrayList;
import java.util.List;

public class Order {
	public int id;
	public int orderType;// 1 摩的 2 帮我送 3 帮我买
	public int orderState;// 1 待抢 2 已抢 3 完成
	public int goodsType;// 1 小件 2 大件
	public int commentLevel;
	public boolean isPay;
	public boolean isComment;
	public boolean insurance;
	public long createTime;
	public String startPosition;
	public String endPosition;
	public String startPhone;
	public String endPhone;
	public String startRemark;
	public String endRemark;
	public String checkCode;
	public String driverName;
	public String driverPhone;
	public double startLat;
	public double startLng;
	public double endLat;
	public double endLng;
	public double distance;
	public double transportFee;
	public double goodsFee;
	public double insuranceFee;

	// 以下只在服务端
	public transient int createUser;// 下单的乘客
	public transient int driverId;// 抢单的司机，0 表示没有
	public transient List<TrackPoint> tracks = new ArrayList<TrackPoint>();// 物流轨迹，先早后晚
}

// 后台服务的替身（stand-in），不是真正的服务器：司机收入明细（同 app 的 DriverBalanceDetailBean）
package com.example.didihelp.server;

public class BalanceDetail {
	public int deal_type;// 订单类型
	public double deal_amount;
	public long create_time;

	public BalanceDetail(int dealType, double dealAmount, long createTime) {
		deal_type = dealType;
		deal_amount = dealAmount;
		create_time = createTime;
	}
}

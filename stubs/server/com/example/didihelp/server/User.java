// 后台服务的替身（stand-in），不是真正的服务器：用户，JSON 键即字段名（同 app 的 UserBean）
package com.example.didihelp.server;

import java.util.ArrayList;
import java.util.List;

public class User {
	public int id;
	public String account;// 手机号
	public String username;
	public String clientId;
	public String pic;
	public String cardNo;
	public String cardFront;
	public String cardNegative;
	public String cardPerson;
	public int roleId;
	public int creditDegree;
	public int curRole;
	public int checkState;// 0 未提交 1 审核中 2 通过
	public boolean onWork;
	public long lastLoginDate;

	// 以下只在服务端，transient 不进 JSON
	public transient String password;// app 发来的原样（不加密）
	public transient double balance;// 余额：下单付款、司机收入、提现都记在这里
	public transient double lat;
	public transient double lng;
	public transient String address;
	public transient List<BalanceDetail> details = new ArrayList<BalanceDetail>();// 收入明细
}

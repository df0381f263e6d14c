/*
 * Read-only ranking row plus reward text; all five fields are strings, amount included, so any
 * number formatting is left to whatever reads them.
 */
package com.example.didihelp.bean;

/**
 * 排行榜条目与奖励说明
 */
public class RankBean {
	private String account;
	private String username;
	private String amount;
	private String code;
	private String detail;

	public String getAccount() {
		return account;
	}

	public String getUsername() {
		return username;
	}

	public String getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}
}

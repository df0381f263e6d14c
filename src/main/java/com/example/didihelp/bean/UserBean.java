/*
 * Read-only user record with no setters: an id, account and username strings, clientId, a pic
 * string, cardNo with three card image strings, role and state integers, a creditDegree, an onWork
 * flag and lastLoginDate as a long.
 */
package com.example.didihelp.bean;

/**
 * 用户信息
 */
public class UserBean {
	private int id;
	private String account;
	private String username;
	private String clientId;
	private String pic;
	private String cardNo;
	private String cardFront;
	private String cardNegative;
	private String cardPerson;
	private int roleId;
	private int creditDegree;
	private int curRole;
	private int checkState;
	private boolean onWork;
	private long lastLoginDate;

	public int getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getUsername() {
		return username;
	}

	public String getClientId() {
		return clientId;
	}

	public String getPic() {
		return pic;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardFront() {
		return cardFront;
	}

	public String getCardNegative() {
		return cardNegative;
	}

	public String getCardPerson() {
		return cardPerson;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getCreditDegree() {
		return creditDegree;
	}

	public int getCurRole() {
		return curRole;
	}

	public int getCheckState() {
		return checkState;
	}

	/**
	 * The getter is named getOnWork, not isOnWork.
	 */
	public boolean getOnWork() {
		return onWork;
	}

	public long getLastLoginDate() {
		return lastLoginDate;
	}
}

/*
 * Plain holder for thirteen fee and account values, each a double with a getter and setter and no
 * checks or derived figures. Fields start at 0.0, so an unset value cannot be told apart from a
 * real zero.
 */
package com.example.didihelp.bean;

public class FeeBean {
	/**
	 * Doubles are binary fractions, so values like 0.1 are not stored exactly; round before
	 * showing or comparing money amounts.
	 */
	private double runStart;
	private double runPrice;
	private double runPriceTen;
	private double runBigStart;
	private double runBigPrice;
	private double runBigPriceTen;
	/**
	 * The night values sit beside the run group but are set independently; nothing here applies
	 * them to a price.
	 */
	private double runNightUp;
	private double runNightDown;
	private double modiStart;
	private double modiPrice;
	private double modiPriceTen;
	private double insurance;
	
	/**
	 * Kept apart from the fee values; setting it changes none of the others.
	 */
	private double userAccount;

	/**
	 * Accessors are listed in a different order than the fields, so look them up by name.
	 */
	public double getModiStart() {
		return modiStart;
	}

	public void setModiStart(double modiStart) {
		this.modiStart = modiStart;
	}

	public double getModiPrice() {
		return modiPrice;
	}

	public void setModiPrice(double modiPrice) {
		this.modiPrice = modiPrice;
	}

	public double getModiPriceTen() {
		return modiPriceTen;
	}

	public void setModiPriceTen(double modiPriceTen) {
		this.modiPriceTen = modiPriceTen;
	}

	public double getRunStart() {
		return runStart;
	}

	public void setRunStart(double runStart) {
		this.runStart = runStart;
	}

	public double getRunPrice() {
		return runPrice;
	}

	public void setRunPrice(double runPrice) {
		this.runPrice = runPrice;
	}

	public double getRunPriceTen() {
		return runPriceTen;
	}

	public void setRunPriceTen(double runPriceTen) {
		this.runPriceTen = runPriceTen;
	}

	public double getRunBigStart() {
		return runBigStart;
	}

	public void setRunBigStart(double runBigStart) {
		this.runBigStart = runBigStart;
	}

	public double getRunBigPrice() {
		return runBigPrice;
	}

	public void setRunBigPrice(double runBigPrice) {
		this.runBigPrice = runBigPrice;
	}

	public double getRunBigPriceTen() {
		return runBigPriceTen;
	}

	public void setRunBigPriceTen(double runBigPriceTen) {
		this.runBigPriceTen = runBigPriceTen;
	}

	public double getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(double userAccount) {
		this.userAccount = userAccount;
	}

	public double getRunNightUp() {
		return runNightUp;
	}

	public void setRunNightUp(double runNightUp) {
		this.runNightUp = runNightUp;
	}

	public double getRunNightDown() {
		return runNightDown;
	}

	public void setRunNightDown(double runNightDown) {
		this.runNightDown = runNightDown;
	}

	public double getInsurance() {
		return insurance;
	}

	public void setInsurance(double insurance) {
		this.insurance = insurance;
	}
	
}

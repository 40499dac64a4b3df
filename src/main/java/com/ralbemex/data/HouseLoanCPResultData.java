/*
 * Holds one row of a home-loan calculator result as ready-to-show strings: a title, the debj and
 * debx values, another value and a pay unit.
 */
package com.ralbemex.data;

/**
 * 	房贷计算器的计算结果数据
 *
 */
public class HouseLoanCPResultData {

	/**
	 * Every field is plain text and null until set; no parsing or arithmetic happens here, so the
	 * caller does the formatting.
	 */
	private String title;
	private String debjValue;
	private String debxValue;
	private String otherValue;
	private String payUnit;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDebxValue(String debxValue) {
		this.debxValue = debxValue;
	}

	public String getDebxValue() {
		return debxValue;
	}

	public void setDebjValue(String debjValue) {
		this.debjValue = debjValue;
	}

	public String getDebjValue() {
		return debjValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setPayUnit(String payUnit) {
		this.payUnit = payUnit;
	}

	public String getPayUnit() {
		return payUnit;
	}

}

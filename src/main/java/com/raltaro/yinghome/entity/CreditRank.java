/*
 * Holds one entry of the points ranking as strings: name, points, time value and avatar address.
 * Numeric use of credit or date needs parsing first.
 */
package com.raltaro.yinghome.entity;

/**
 * 积分排行
 */
public class CreditRank {
	private String name;// 姓名
	private String credit;// 积分
	private String date;// 时间戳
	private String picture;// 头像地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}

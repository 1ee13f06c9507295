/*
 * Data holder for one dealer earnings record: course, customer, amount earned and time. The amount
 * is a double and the time a raw long value.
 */
package com.raltaro.yinghome.entity;

/**
 * 经销商收益记录
 */
public class DealerIncomeVo {
	private String title;// 课程
	private String username;// 客户
	private double account;// 收益
	private long datetime;// 时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
}

/*
 * Data holder for one dealer purchase record: course, contact phone, purchase type, amount and
 * time.
 */
package com.raltaro.yinghome.entity;

/**
 * 经销商财务记录
 */
public class DealerFinanceVo {
	private String title;// 课程
	private String relationMobile;// 联系电话
	private String type;// 购买类型
	/**
	 * Held as a double, so amounts are binary fractions and may need rounding when shown.
	 */
	private double account;// 购买金额
	private long datetime;// 购买时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRelationMobile() {
		return relationMobile;
	}

	public void setRelationMobile(String relationMobile) {
		this.relationMobile = relationMobile;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

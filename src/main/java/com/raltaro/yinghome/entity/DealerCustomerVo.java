/*
 * Data holder for one dealer's customer: contact, identity, company, phone, cooperation period and
 * project, and commission. Every field has a plain getter and setter.
 */
package com.raltaro.yinghome.entity;

/**
 * 经销商客户
 */
public class DealerCustomerVo {
	private String username;// 联系人
	private String userIdentity;// 身份
	private String companyName;// 所属公司
	private String userMobile;// 电话
	/**
	 * Both period bounds are kept as raw long values; formatting them is left to the code that
	 * displays them.
	 */
	private long startTime;// 开始时间
	private long endTime;// 结束时间
	private String category;// 合作项目
	/**
	 * The commission is text here, unlike the double amounts in DealerFinanceVo and
	 * DealerIncomeVo.
	 */
	private String account;// 提成

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}

/*
 * Describes the logged-in member. BaseActivity fills it with fastjson from the login reply,
 * matching JSON keys to these property names, keeps it in MyApplication.member and saves part of
 * it to preferences.
 */
package com.raltaro.yinghome.entity;

/**
 * 登录用户 (login and company info replies)
 */
public class Member {
	private String num;// 用户编号
	private String name;// 姓名
	private String mobile;// 手机号
	private String token;// 融云 token
	private String companyNum;// 公司编号
	private String companyName;// 公司名
	/**
	 * An Integer, so a reply without this key leaves null, and unboxing it would throw.
	 */
	private Integer gradeId;// 1 普通会员, 2 管理员
	/**
	 * A primitive, so a missing key leaves 0, as with account.
	 */
	private int remainUsercount;// 可分配账号剩余个数
	private double account;// 账户余额

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCompanyNum() {
		return companyNum;
	}

	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Integer getGradeId() {
		return gradeId;
	}

	public void setGradeId(Integer gradeId) {
		this.gradeId = gradeId;
	}

	public int getRemainUsercount() {
		return remainUsercount;
	}

	public void setRemainUsercount(int remainUsercount) {
		this.remainUsercount = remainUsercount;
	}

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}
}

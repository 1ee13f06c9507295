/*
 * Data holder for one comment: the commenter's name, the text and the avatar address.
 */
package com.raltaro.yinghome.entity;

/**
 * 评论
 */
public class MyComment {
	private String name;// 评论人
	private String cont;// 评论内容
	private String userHead;// 头像地址

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
}

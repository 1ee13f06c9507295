/*
 * Serializable announcement record with title, content, date and number.
 */
package com.raltaro.yinghome.entity;

import com.raltaro.yinghome.view.SlideListView.SlideView;

import java.io.Serializable;

/**
 * 公告
 */
public class Anno implements Serializable {
	private String title;// 标题
	private String content;// 内容
	private String date;// 发布日期
	private String num;// 公告编号

	/**
	 * Kept at 1L; changing it makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/** 列表中绑定的行视图, 不随公告传递 */
	public transient SlideView slideView;

	/**
	 * slideView is not set here and stays null until a list binds a row view.
	 */
	public Anno(String title, String content, String date, String num) {
		this.title = title;
		this.content = content;
		this.date = date;
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}

/*
 * Data holder for one audio item: its number, title and lecturer name, each with a getter and
 * setter.
 */
package com.raltaro.yinghome.entity;

/**
 * 音频
 */
public class MyVoice {
	private String num;// 音频编号
	private String title;// 标题
	private String lectureName;// 讲师名字

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLectureName() {
		return lectureName;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}
}

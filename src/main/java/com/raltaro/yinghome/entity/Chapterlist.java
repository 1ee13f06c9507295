/*
 * Holds one chapter of a video or audio item as five strings: file name, title, upload time,
 * parent video number and the chapter's own number. All five are set together by the only
 * constructor and can be changed later through plain setters.
 */
package com.raltaro.yinghome.entity;

/**
 * 视频或者音频章节类。
 */
public class Chapterlist {

	/**
	 * 视频或音频章节名称
	 */
	private String fileName;
	/**
	 * 标题
	 */
	private String videoTitle;
	/**
	 * 上传时间
	 */
	private String dateAndTime;
	/**
	 * 编号
	 */
	private String videoNum;
	/**
	 * 编号
	 */
	private String num;

	/**
	 * Takes its arguments in field order and stores them without checks, so null values are kept
	 * as given.
	 */
	public Chapterlist(String fileName, String videoTitle, String dateAndTime,
			String videoNum, String num) {
		this.fileName = fileName;
		this.videoTitle = videoTitle;
		this.dateAndTime = dateAndTime;
		this.videoNum = videoNum;
		this.num = num;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public String getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}

/*
 * Holds one search result: title, lecturer, credit, picture path, video number, time and a type
 * string. Per its field comment, the type string is "1" for video and "2" for audio. The only
 * constructor sets all seven strings at once; plain setters change them afterwards.
 */
package com.raltaro.yinghome.entity;

public class SearchClick {

	/**
	 * 视频的标题
	 */
	private String videoTitle;
	/**
	 * 讲师名字
	 */
	private String lecturerName;
	/**
	 * 学分
	 */
	private String credit;
	/**
	 * 图片路径
	 */
	private String videoPicture;
	/**
	 * 视频编码
	 */
	private String videoNum;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 1:视频 2:音频
	 */
	private String type;

	/**
	 * Arguments are taken in field order, so swapping two String arguments compiles but stores
	 * values in the wrong fields.
	 */
	public SearchClick(String videoTitle, String lecturerName, String credit,
			String videoPicture, String videoNum, String time, String type) {
		this.videoTitle = videoTitle;
		this.lecturerName = lecturerName;
		this.credit = credit;
		this.videoPicture = videoPicture;
		this.videoNum = videoNum;
		this.time = time;
		this.type = type;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getLecturerName() {
		return lecturerName;
	}

	public void setLecturerName(String lecturerName) {
		this.lecturerName = lecturerName;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getVideoPicture() {
		return videoPicture;
	}

	public void setVideoPicture(String videoPicture) {
		this.videoPicture = videoPicture;
	}

	public String getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		// Returns the type as text, so callers compare against "1" or "2" rather than numbers.
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

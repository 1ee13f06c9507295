/*
 * Describes one video for display. It holds its id, number, time, like count, title, picture and
 * link, the lecturer's name, a today-liked flag and a followed-lecturer flag. It is Serializable,
 * so it can be passed between components as a whole object.
 */
package com.raltaro.yinghome.entity;

import java.io.Serializable;

public class MyVideo implements Serializable {
	/**
	 * Fixed at 1 so that serialized copies stay readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String num;// 视频编码
	private String datetime;// 时间
	/**
	 * The like count is kept as text here, unlike the Long used in VideoItem.
	 */
	private String upCount;// 点赞个数
	private String title;// 视频标题
	private String viedeoPicture;// 视频图片
	private String videoUrl;// 视频连接
	private String lectureName;// 讲师名字
	/**
	 * Plain int flags, so an instance from the no-argument constructor reports 0 for both until
	 * they are set.
	 */
	private int hasUp; // 今日是否赞过
	private int hasFollowed;//是否关注过讲师(0表示没有关注过，1表示已经关注过)
	
	
	/**
	 * Takes all ten fields in declaration order and assigns them without checks.
	 */
	public MyVideo(int id, String num, String datetime, String upCount,
			String title, String viedeoPicture, String videoUrl,
			String lectureName, int hasUp, int hasFollowed) {
		super();
		this.id = id;
		this.num = num;
		this.datetime = datetime;
		this.upCount = upCount;
		this.title = title;
		this.viedeoPicture = viedeoPicture;
		this.videoUrl = videoUrl;
		this.lectureName = lectureName;
		this.hasUp = hasUp;
		this.hasFollowed = hasFollowed;
	}

	/**
	 * Leaves every String field null and the int fields at 0, for callers that fill the object
	 * through setters.
	 */
	public MyVideo(){
		
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getViedeoPicture() {
		return viedeoPicture;
	}

	public void setViedeoPicture(String viedeoPicture) {
		this.viedeoPicture = viedeoPicture;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getLectureName() {
		return lectureName;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}

	public int getHasUp() {
		return hasUp;
	}

	public void setHasUp(int hasUp) {
		this.hasUp = hasUp;
	}

	public int getHasFollowed() {
		return hasFollowed;
	}

	public void setHasFollowed(int hasFollowed) {
		this.hasFollowed = hasFollowed;
	}

	

	
}

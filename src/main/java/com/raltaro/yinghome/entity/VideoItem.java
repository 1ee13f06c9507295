/*
 * Describes a video entry with boxed fields, so any field not yet set reads as null. The
 * exceptions are the two flags, which start at 0. The class also defines the 0/1 values for the
 * today-liked flag and the followed-lecturer flag.
 */
package com.raltaro.yinghome.entity;

/**
 * 视频条目
 */
public class VideoItem {

	/**
	 * 0代表今日没有赞过这个视频； 1代表今日赞过这个视频；
	 */
	public static final int IS_TODAY_UP_NO = 0; // 今日没有赞过
	public static final int IS_TODAY_UP_YES = 1; // 今日赞过

	/**
	 * 0代表用户没有关注这个讲师； 1代表用户已经关注了这个讲师；
	 */
	public static final int IS_FOLLOWED_NO = 0; // 没有关注
	public static final int IS_FOLLOWED_YES = 1; // 已经关注

	private Integer id; // 主键id
	private String num; // 视频编号，唯一的
	/**
	 * Stored as a Long, unlike the String time in MyVideo, and null until setDatetime is called.
	 */
	private Long datetime; // 发布时间
	private Long upCount; // 点赞数
	private String videoUrl; // 视频路径
	private String viedeoPicture; // 视频图片路径
	private String lectureName; // 视频的讲师名字
	private String title; // 视频的标题
	/**
	 * Starts at 0 so that a new item counts as not liked today and the lecturer as not followed
	 * until told otherwise.
	 */
	private Integer hasUp = 0; // 0代表今日没有赞过这个视频； 1代表今日赞过这个视频；
	private Integer hasFollowed = 0; // 0代表用户没有关注这个讲师； 1代表用户已经关注了这个讲师；

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public Long getDatetime() {
		return datetime;
	}

	public void setDatetime(Long datetime) {
		this.datetime = datetime;
	}

	public Long getUpCount() {
		return upCount;
	}

	public void setUpCount(Long upCount) {
		this.upCount = upCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getViedeoPicture() {
		return viedeoPicture;
	}

	public void setViedeoPicture(String viedeoPicture) {
		this.viedeoPicture = viedeoPicture;
	}

	public String getLectureName() {
		return lectureName;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getHasUp() {
		return hasUp;
	}

	/**
	 * The setters accept null, which replaces the 0 default, and unboxing the getter's result
	 * later would then fail.
	 */
	public void setHasUp(Integer hasUp) {
		this.hasUp = hasUp;
	}

	public Integer getHasFollowed() {
		return hasFollowed;
	}

	public void setHasFollowed(Integer hasFollowed) {
		this.hasFollowed = hasFollowed;
	}

	@Override
	public String toString() {
		// Prints all ten fields, including the two flags, in a bracketed name=value list.
		return "VideoItem [id=" + id + ", num=" + num + ", datetime="
				+ datetime + ", upCount=" + upCount + ", title=" + title
				+ ", videoUrl=" + videoUrl + ", viedeoPicture="
				+ viedeoPicture + ", lectureName=" + lectureName + ", hasUp="
				+ hasUp + ", hasFollowed=" + hasFollowed + "]";
	}

}

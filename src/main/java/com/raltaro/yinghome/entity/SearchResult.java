/*
 * Data holder for one search suggestion, pairing a video name with its video number.
 */
package com.raltaro.yinghome.entity;

/**
 * 搜索联想结果
 */
public class SearchResult {
	private String videoName;// 视频名称
	private String videoNum;// 视频编号

	public SearchResult(String videoName, String videoNum) {
		this.videoName = videoName;
		this.videoNum = videoNum;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}
}

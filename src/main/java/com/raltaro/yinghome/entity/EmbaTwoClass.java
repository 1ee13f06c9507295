/*
 * Describes a second-level category: its id, name, parent first-level id, video count and a string
 * number. There is no explicit constructor, so instances start with every field null and are
 * filled through setters.
 */
package com.raltaro.yinghome.entity;

public class EmbaTwoClass {
	
	private Integer towclassId; // 二级类型表主键id
	private String twoclassName;// 二级类型名称
	private Integer oneclassId; // 一级类型表主键id
	private Integer videoCount; // 视频数量
	private String twoClassNum;
	
	
	
	public String getTwoClassNum() {
		return twoClassNum;
	}
	public void setTwoClassNum(String twoClassNum) {
		this.twoClassNum = twoClassNum;
	}
	public Integer getVideoCount() {
		return videoCount;
	}
	public void setVideoCount(Integer videoCount) {
		this.videoCount = videoCount;
	}
	public Integer getTowclassId() {
		return towclassId;
	}
	public void setTowclassId(Integer towclassId) {
		this.towclassId = towclassId;
	}
	public String getTwoclassName() {
		return twoclassName;
	}
	public void setTwoclassName(String twoclassName) {
		this.twoclassName = twoclassName;
	}
	public Integer getOneclassId() {
		return oneclassId;
	}
	public void setOneclassId(Integer oneclassId) {
		this.oneclassId = oneclassId;
	}
	/**
	 * The output shows videoCount first and leaves out twoClassNum.
	 */
	@Override
	public String toString() {
		return "EmbaTwoClass [videoCount=" + videoCount + ", towclassId="
				+ towclassId + ", twoclassName=" + twoclassName
				+ ", oneclassId=" + oneclassId + "]";
	}
	

	
}

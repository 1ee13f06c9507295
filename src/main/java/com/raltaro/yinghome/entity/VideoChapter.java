/*
 * Data holder for one video or audio chapter: number, title and the address of its file.
 */
package com.raltaro.yinghome.entity;

/**
 * 视频或音频章节
 */
public class VideoChapter {
	private String num;// 章节编号
	private String fileTitle;// 章节标题
	private String fileName;// 章节文件地址

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getFileTitle() {
		return fileTitle;
	}

	public void setFileTitle(String fileTitle) {
		this.fileTitle = fileTitle;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

package com.raltaro.yinghome.entity;

/**
 * 二级分类菜单项
 */
public class VideoSecMenuEntity {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

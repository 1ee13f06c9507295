/*
 * Serializable category record of id and name; VideoSecMenuEntity extends it for second-level menu
 * items.
 */
package com.raltaro.yinghome.entity;

import java.io.Serializable;

/**
 * 一级分类
 */
public class Oneclass implements Serializable {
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

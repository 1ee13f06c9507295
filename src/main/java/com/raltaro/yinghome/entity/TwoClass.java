/*
 * Pairs a second-level category's name with its ID string; both are set by the constructor and
 * changeable through setters.
 */
package com.raltaro.yinghome.entity;

public class TwoClass {

	/**
	 * 二级类型名字
	 */
	private String name;
	/**
	 * 二级类别编号
	 */
	private String twoclassID;
	
	public TwoClass(String name,String twoclassID){
		this.name=name;
		this.twoclassID=twoclassID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTwoclassID() {
		return twoclassID;
	}
	public void setTwoclassID(String twoclassID) {
		this.twoclassID = twoclassID;
	}

}

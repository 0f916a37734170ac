/*
 * Plain holder built from two strings, a large image URL and a food name, with no JSON parsing.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import xtom.frame.XtomObject;

/**
 * 数据展示广告信息
 */
public class AdvertImg2 extends XtomObject {

	private String imgurlbig;
	private String food_name;
	
	public AdvertImg2(String imgurlbig,String food_name) {
		super();
		this.imgurlbig = imgurlbig;
		this.food_name = food_name;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public void setImgurlbig(String imgurlbig) {
		this.imgurlbig = imgurlbig;
	}

	public String getFood_name() {
		return food_name;
	}

	public void setFood_name(String food_name) {
		this.food_name = food_name;
	}
	
	/**
	 * True only when isNull rejects neither field, so both must be filled for the entry to count.
	 */
	public boolean isvalid(){
		return (!isNull(imgurlbig) && !isNull(food_name)) ;
	}
}

/*
 * Review record parsed from JSON: text fields, up to three image paths, and an image count that
 * arrives as a string and is converted to an int. getImg_path lets callers pick a path by
 * zero-based index instead of calling the three numbered getters.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Pingjiainfo extends XtomObject {

	
	
	private String id ;
	private String content;
	private String name;
	private String time;
	private String type ;
	/**
	 * Stays 0 when the constructor receives null json.
	 */
	private int img_count_int = 0;
	private String img_count ;
	private String img_1_path ;
	private String img_2_path ;
	private String img_3_path ;

	public Pingjiainfo(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				content = get(json , "content");
				name = get(json , "name");
				time = get(json , "time");
				type = get(json , "type");
				img_count = get(json , "img_count");
				img_1_path= get(json , "img_1_path");
				img_2_path= get(json , "img_2_path");
				img_3_path= get(json , "img_3_path");
				// Conversion runs after all string reads; a null, empty or non-numeric img_count
				// such as "two" throws NumberFormatException, which is rewrapped below, so no
				// object is produced.
				img_count_int = Integer.parseInt(img_count);
			} catch (JSONException e) {
				throw new DataParseException(e);
			} catch (NumberFormatException ne) {
				throw new DataParseException(ne);
			}
		}
	}
	

	
	public String getId() {
		return id;
	}
	
	public String getName(){
		return name;
	}
	public String getContent(){
		return content;
	}

	public String getTime(){
		return time;
	}
	
	public String getType(){
		return type;
	}
	//获得评价所需要的图片的张数
	public int getImg_Count(){
		return img_count_int;
	}
	
	//获得评价图片的路径1
	public String getImg_1(){
		return img_1_path ;
	}
	//获得评价图片的路径2
	public String getImg_2(){
		return img_2_path ;
	}
	//获得评价图片的路径3
	public String getImg_3(){
		return img_3_path ;
	}
	//通过序号来获得评价图片的路径
	public String getImg_path(int position){
		if(position == 0){
			return img_1_path;
		}else if(position == 1){
			return img_2_path;
		}else if(position == 2){
			return img_3_path ;
		}
		return null;
	}


}

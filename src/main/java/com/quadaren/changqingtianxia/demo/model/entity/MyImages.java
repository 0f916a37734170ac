/*
 * Image record that is filled from a JSON object and can travel between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor both walk the same six fields in
 * the same order (id, title, content, imgurlbig, imgurl, regdate), and CREATOR links the two.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class MyImages extends XtomObject implements Parcelable {

	private String id;

	private String title;

	private String content;
	
	private String imgurlbig;
	
	private String imgurl;
	
	private String regdate;

	/**
	 * With null json every field stays null; JSON errors surface as DataParseException.
	 */
	public MyImages(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				id = get(json, "id");
				title = get(json, "title");
				content = get(json, "content");
				imgurlbig = get(json, "imgurlbig");
				imgurl = get(json, "imgurl");
				regdate = get(json, "regdate");

				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "MyImages [id=" + id + ", imgurl=" + imgurl;
	}

	
		public String getId() {
		return id;
	}

	public String gettitle() {
		return title;
	}

	public String getcontent() {
		return content;
	}

	public String getimgurlbig() {
		return imgurlbig;
	}

	public String getimgurl() {
		return imgurl;
	}
	
	public String getregdate() {
		return regdate;
	}
	
	
	@Override
	public int describeContents() {
		return 0;//什么都不执行
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		//进行在对象的序列化,Parcel信息写到out中，供createFromParcel使用读取
		out.writeString(id);
		out.writeString(title);
		out.writeString(content);
		out.writeString(imgurlbig);
		out.writeString(imgurl);
		out.writeString(regdate);
	}
	
    /**
     * Android finds this public static field by name when it unparcels a MyImages; newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<MyImages> CREATOR = new Parcelable.Creator<MyImages>() {  
        //读取写入Parcel中的字段 
        public MyImages createFromParcel(Parcel in) {  
            return new MyImages(in);  
        }  
  
        //创建MyImages数组  
        public MyImages[] newArray(int size) {  
            return new MyImages[size];  
        }     
    };  
  
    //读取写入Parcel中的字段 
	private MyImages(Parcel in) {
		id = in.readString();
		title = in.readString();
		content = in.readString();
		imgurlbig = in.readString();
		imgurl = in.readString();
		regdate =  in.readString();
		
	}
}

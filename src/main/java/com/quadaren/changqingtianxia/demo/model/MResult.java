/*
 * Builds a list reply on top of BaseResult. After the envelope is parsed, each item found under
 * infor or info is turned into a T by the subclass's parse method and added to one list, so
 * callers get a single getObjects result whatever shape the server sent.
 */
package com.quadaren.changqingtianxia.demo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 请求多条数据返回结果基类
 */
public abstract class MResult<T> extends BaseResult {

	private ArrayList<T> objects;
	private ArrayList<T> objects2;
	
	
	private String totalCount;

	public MResult(JSONObject jo) throws DataParseException {
		super(jo);

		// Created before any check, so getObjects returns an empty list rather than null when jo
		// is null or holds no items.
		objects = new ArrayList<T>();
		
		try {
			if (jo != null) {
				//下面两个if是解析infor不同的结构情况，一种是数组；一种是单独json包含listItems数组
				//下面的解析逻辑是infor数组中为空数组表示无数据。
				if (!jo.isNull("infor")&&!isNull(jo.getString("infor"))) {
					Object infor = jo.get("infor");
					if (infor instanceof JSONArray) {
						JSONArray ja = (JSONArray) infor;
						for (int i = 0, length = ja.length(); i < length; i++) {
							objects.add(parse(ja.getJSONObject(i)));
						}
						// infor为数组时不再解析info
						return;
					}else {
						// When infor is not an array it must be an object here; any other value
						// makes getJSONObject throw, which ends up as DataParseException. Unlike
						// the array branch, this branch does not return, so any items under info
						// are appended after these.
						JSONObject infoobject = jo.getJSONObject("infor");
						if (!infoobject.isNull("totalCount")&&!isNull(infoobject.getString("totalCount"))) {
							totalCount = get(infoobject, "totalCount");
						}
						if (!infoobject.isNull("listItems")&&!isNull(infoobject.getString("listItems"))) {
							JSONArray listArray = infoobject.getJSONArray("listItems");
							for (int i = 0, length = listArray.length(); i < length; i++) {
								objects.add(parse(listArray.getJSONObject(i)));
							}
						}else {
							// Without listItems, the infor object itself counts as one item, which
							// gives a one-element list.
							objects.add(parse(infoobject));
						}
					}
				}
				//下面这个if解析info节点（注意前面是infor），可为数组或包含listItems数组的json
				if (!jo.isNull("info")&&!isNull(jo.getString("info"))) {
					Object info = jo.get("info");
					if (info instanceof JSONArray) {
						JSONArray ja = (JSONArray) info;
						for (int i = 0, length = ja.length(); i < length; i++) {
							objects.add(parse(ja.getJSONObject(i)));
						}
					}else {
						JSONObject infoobject = jo.getJSONObject("info");
						if (!infoobject.isNull("listItems")&&!isNull(infoobject.getString("listItems"))) {
							JSONArray listArray = infoobject.getJSONArray("listItems");
							for (int i = 0, length = listArray.length(); i < length; i++) {
								objects.add(parse(listArray.getJSONObject(i)));
							}
						}else {
							objects.add(parse(infoobject));
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}

	/**
	 * 解析元素，例如：ArrayList<Object>则解析Object
	 */
	public abstract T parse(JSONObject jo) throws DataParseException;

	public ArrayList<T> getObjects() {
		return objects;
	}
	
	public ArrayList<T> getObjects2() {
		return objects2;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}

/*
 * System settings parsed from a JSON response: server paths, page size, version numbers, update
 * and comment links, a service phone, an invite message and an optional startup advert. The JSON
 * constructor finishes by handing the new object to SysCache.setSysInfo, so parsing has a side
 * effect beyond building the object. The field-by-field constructor does not touch the cache and
 * leaves adver and ad_img null. Only the first element of the ad_img array is turned into a
 * FirstAdver.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import com.quadaren.changqingtianxia.demo.model.SysCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class SysInfo extends XtomObject {

	private String sys_web_root; // 服务器根路径
	private String sys_web_service;
	/**
	 * Null when the JSON lacks the key or holds JSON null for it.
	 */
	private String sys_must_update;
	private String sys_pagesize;
	private String android_version;
	private String sys_service_phone;
	private String msg_invite;
	private String iphone_update_url;
	private String iphone_comment_url;
	private String android_update_url;
	private String iphone_version;

	private FirstAdver adver; // 第一次开机广告信息

	private JSONArray ad_img; // 第一次开机广告信息

	public SysInfo(JSONObject json) throws DataParseException {
		if (json != null) {
			try {
				// sys_must_update is read only when it is present and not null; otherwise it stays null.
				if (!json.isNull("sys_must_update")) {
					sys_must_update = get(json, "sys_must_update");
				}
				sys_web_root = get(json, "sys_web_root");
				sys_web_service = get(json, "sys_web_service");
				// Read with JSONObject.getString instead of get, so a missing sys_pagesize throws
				// JSONException and fails the whole parse before SysCache is updated.
				sys_pagesize = json.getString("sys_pagesize");
				iphone_version = get(json, "iphone_version");
				android_version = get(json, "android_version");
				sys_service_phone = get(json, "sys_service_phone");
				msg_invite = get(json, "msg_invite");
				iphone_update_url = get(json, "iphone_update_url");
				iphone_comment_url = get(json, "iphone_comment_url");
				android_update_url = get(json, "android_update_url");
				// Both checks must pass before getJSONArray runs: JSONObject.isNull catches a
				// missing key or JSON null, and the string form then goes through the inherited
				// isNull check. A value that passes but is not an array makes getJSONArray throw
				// JSONException.
				if (!json.isNull("ad_img")
						&& !isNull(json.getString("ad_img"))) {
					ad_img = json.getJSONArray("ad_img");
					// Only the first array element becomes adver, and the rest are ignored. An
					// empty array leaves adver null.
					if (ad_img.length() > 0) {
						// A first element that is not a JSONObject raises ClassCastException,
						// which the JSONException handler below does not convert.
						JSONObject jsons = (JSONObject) ad_img.get(0);
						adver = new FirstAdver(jsons);
					}
				}
				// Reached only when every read above succeeded, so a failed parse never puts a
				// half-filled SysInfo into SysCache.
				SysCache.setSysInfo(this); // 缓存系统信息
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}

		}

	}

	/**
	 * Arguments are taken in the order root, service, iphone_version, pagesize, must_update,
	 * android_version, phone, invite, then the three URLs. This differs from the field declaration
	 * order, so callers must follow this list.
	 */
	public SysInfo(String sys_web_root, String sys_web_service,
			String iphone_version, String sys_pagesize,
			String sys_must_update, String android_version,
			String sys_service_phone, String msg_invite,
			String iphone_update_url, String iphone_comment_url,
			String android_update_url) {
		super();
		this.sys_web_root = sys_web_root;
		this.sys_web_service = sys_web_service;
		this.sys_pagesize = sys_pagesize;
		this.sys_must_update = sys_must_update;
		this.android_version = android_version;
		this.sys_service_phone = sys_service_phone;
		this.msg_invite = msg_invite;
		this.iphone_update_url = iphone_update_url;
		this.iphone_comment_url = iphone_comment_url;
		this.android_update_url = android_update_url;
		this.iphone_version = iphone_version;
	}

	@Override
	public String toString() {
		return "SysInfo [sys_web_root=" + sys_web_root + ", sys_web_service="
				+ sys_web_service + ", sys_pagesize=" + sys_pagesize
				+ ", sys_must_update=" + sys_must_update + ", android_version="
				+ android_version + ", sys_service_phone=" + sys_service_phone
				+ ", msg_invite=" + msg_invite + ", iphone_update_url="
				+ iphone_update_url + ", iphone_comment_url="
				+ iphone_comment_url + ", android_update_url="
				+ android_update_url + ", iphone_version = " + iphone_version
				+ ", adver = " + adver + "]";
	}

	public String getSys_must_update() {
		return sys_must_update;
	}

	public void setSys_must_update(String sys_must_update) {
		this.sys_must_update = sys_must_update;
	}

	public String getSys_web_root() {
		return sys_web_root;
	}

	public void setSys_web_root(String sys_web_root) {
		this.sys_web_root = sys_web_root;
	}

	public String getSys_web_service() {
		return sys_web_service;
	}

	public void setSys_web_service(String sys_web_service) {
		this.sys_web_service = sys_web_service;
	}

	public String getSys_pagesize() {
		return sys_pagesize;
	}

	public void setSys_pagesize(String sys_pagesize) {
		this.sys_pagesize = sys_pagesize;
	}

	public String getIphone_version() {
		return iphone_version;
	}

	public void setIphone_version(String iphone_version) {
		this.iphone_version = iphone_version;
	}

	public String getAndroid_version() {
		return android_version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public String getSys_service_phone() {
		return sys_service_phone;
	}

	public void setSys_service_phone(String sys_service_phone) {
		this.sys_service_phone = sys_service_phone;
	}

	public String getIphone_update_url() {
		return iphone_update_url;
	}

	public void setIphone_update_url(String iphone_update_url) {
		this.iphone_update_url = iphone_update_url;
	}

	public String getIphone_comment_url() {
		return iphone_comment_url;
	}

	public void setIphone_comment_url(String iphone_comment_url) {
		this.iphone_comment_url = iphone_comment_url;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}

	public void setAndroid_update_url(String android_update_url) {
		this.android_update_url = android_update_url;
	}

	public String getMsg_invite() {
		return msg_invite;
	}

	public void setMsg_invite(String msg_invite) {
		this.msg_invite = msg_invite;
	}

	public FirstAdver getAdver() {
		return adver;
	}

	public void setAdver(FirstAdver adver) {
		this.adver = adver;
	}

	public JSONArray getAd_img() {
		return ad_img;
	}

	/**
	 * Replacing ad_img does not rebuild adver; the two setters are independent.
	 */
	public void setAd_img(JSONArray ad_img) {
		this.ad_img = ad_img;
	}

}

/*
 * A user record built either from a JSON reply, read field by field as strings, or from thirteen
 * values passed in directly. Both constructors fill the same private fields, and the class has
 * only getters, so a User does not change after it is built.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * A user as the login reply and the users table hold it; absent keys stay null.
 */
public class User extends XtomObject {
	private String id;
	private String username;
	private String password;
	private String nickname;
	private String district_name;
	private String lng;
	private String lat;
	private String deviceid;
	private String devicetype;
	private String lastlogintime;
	private String lastloginversion;
	private String regdate;
	private String token;

	/**
	 * A null object leaves all fields null; an absent key or JSON null gives null, and a
	 * JSONException is rethrown as DataParseException, so callers handle a single parse error
	 * type.
	 */
	public User(JSONObject jo) throws DataParseException {
		if (jo != null) {
			try {
				id = get(jo, "id");
				username = get(jo, "username");
				password = get(jo, "password");
				nickname = get(jo, "nickname");
				district_name = get(jo, "district_name");
				// lng and lat stay the strings received; nothing here parses them as numbers.
				lng = get(jo, "lng");
				lat = get(jo, "lat");
				deviceid = get(jo, "deviceid");
				devicetype = get(jo, "devicetype");
				lastlogintime = get(jo, "lastlogintime");
				lastloginversion = get(jo, "lastloginversion");
				regdate = get(jo, "regdate");
				token = get(jo, "token");
				// The log line comes from toString, which leaves the password out.
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	/**
	 * Arguments are taken in field order; since all thirteen are Strings, swapping two still
	 * compiles, so callers must keep this order.
	 */
	public User(String id, String username, String password, String nickname,
			String district_name, String lng, String lat, String deviceid, String devicetype,
			String lastlogintime, String lastloginversion, String regdate, String token) {
		this.id = id;
		this.username = username;
		this.password = password;
		this.nickname = nickname;
		this.district_name = district_name;
		this.lng = lng;
		this.lat = lat;
		this.deviceid = deviceid;
		this.devicetype = devicetype;
		this.lastlogintime = lastlogintime;
		this.lastloginversion = lastloginversion;
		this.regdate = regdate;
		this.token = token;
	}

	/**
	 * Includes every field except password, so printing or logging a User does not show it.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", username=" + username + ", nickname=" + nickname + ", district_name=" + district_name + ", lng=" + lng
				+ ", lat=" + lat + ", deviceid=" + deviceid + ", devicetype=" + devicetype + ", lastlogintime=" + lastlogintime + ", lastloginversion=" + lastloginversion
				+ ", regdate=" + regdate + ", token=" + token + "]";
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public String getLastloginversion() {
		return lastloginversion;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getToken() {
		return token;
	}
}

/*
 * Holds a single judge_id string, which is filled either from a JSON object or passed in directly,
 * and can be read or replaced later.
 */
package com.quadaren.changqingtianxia.demo.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 是否评订 KEY
 * 
 */
public class TradeJudge extends XtomObject {
	private String judge_id;

	/**
	 * A null jobj is skipped and leaves judge_id null; a JSONException while reading is rethrown
	 * wrapped in DataParseException.
	 */
	public TradeJudge(JSONObject jobj) throws DataParseException {
		if (null != jobj) {
			try {
				judge_id = get(jobj, "judge_id");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public TradeJudge(String judge_id) {
		this.judge_id = judge_id;
	}

	public String toString() {
		return "TradeJudge [judge_id=" + judge_id + "]";
	}

	public String getJudge_id() {
		return judge_id;
	}

	public void setJudge_id(String judge_id) {
		this.judge_id = judge_id;
	}

}

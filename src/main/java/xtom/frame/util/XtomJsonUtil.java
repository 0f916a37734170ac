package xtom.frame.util;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * JSON工具
 */
public class XtomJsonUtil {
	/** Null, empty or invalid text throws DataParseException. */
	public static JSONObject toJsonObject(String text) throws DataParseException {
		try {
			// Only objects parse. Text that is a JSON array also throws.
			return new JSONObject(text);
		} catch (Exception e) {
			throw new DataParseException(e);
		}
	}
}

package com.quadaren.changqingtianxia.demo.alipay;

/**
 * The raw Alipay answer, "resultStatus={NNNN};memo={...};result={...}", split into its parts.
 */
public class Result {
	private int resultStatus;
	private String memo;

	public Result(String raw) {
		// Throws NumberFormatException if the status part is not a whole number.
		resultStatus = Integer.parseInt(value(raw, "resultStatus"));
		memo = value(raw, "memo");
	}

	private static String value(String raw, String key) {
		// Finds where the text after "key={" starts. For example, key "memo" adds 4 + 2 = 6 to the
		// match index.
		int i = raw.indexOf(key + "={") + key.length() + 2;
		return raw.substring(i, raw.indexOf("}", i));
	}

	/** 9000 means paid. */
	public int getResultStatus() {
		return resultStatus;
	}

	/** The memo Alipay gives with the status, shown when the payment did not go through. */
	public String getResult() {
		return memo;
	}
}

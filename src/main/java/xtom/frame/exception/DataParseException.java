/*
 * Carries the exception that stopped JSON parsing as its cause.
 */
package xtom.frame.exception;

/**
 * 数据解析异常
 */
public class DataParseException extends Exception {
	public DataParseException(Exception e) {
		super(e);
	}
}

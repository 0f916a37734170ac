/*
 * Checked exception that carries another exception as its cause.
 */
package xtom.frame.exception;

/**
 * 网络访问异常
 */
public class HttpException extends Exception {
	public HttpException(Exception e) {
		super(e);
	}
}

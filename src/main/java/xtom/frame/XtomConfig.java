package xtom.frame;

/**
 * 框架配置，应用在Application.onCreate中设置
 */
public class XtomConfig {
	/** 是否打印日志 */
	public static boolean LOG = false;
	/** 网络连接和读取超时(毫秒) */
	public static int TIMEOUT = 10 * 1000;
	/** 网络请求失败后的重试次数 */
	public static int TRYTIMES_HTTP = 1;
}

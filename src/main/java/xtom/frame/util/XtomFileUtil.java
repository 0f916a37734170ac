package xtom.frame.util;

import android.content.Context;

/**
 * 文件工具
 */
public class XtomFileUtil {
	/** @return the app's temp directory, ending with '/' */
	public static String getTempFileDir(Context context) {
		// The trailing '/' lets callers append a file name directly.
		return XtomBaseUtil.getTempSubDir(context);
	}
}

package xtom.frame.util;

import java.net.URLConnection;

/**
 * 文件类型工具
 */
public class XtomFileTypeUtil {
	/** @return the MIME type guessed from the file name, application/octet-stream if unknown */
	public static String getFileTypeByPath(String path) {
		// Guessed from the name's extension only; for example "a.jpg" gives image/jpeg.
		String type = URLConnection.guessContentTypeFromName(path);
		return type == null ? "application/octet-stream" : type;
	}
}

package xtom.frame.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class XtomStreamUtil {
	/**
	 * Reads the stream to its end as UTF-8 and closes it.
	 * 
	 * @return null for a null stream
	 */
	public static String inputStreamToString(InputStream in) throws IOException {
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		// Decoding only after the full read keeps multi-byte characters that span two reads
		// intact.
		return out.toString("UTF-8");
	}
}

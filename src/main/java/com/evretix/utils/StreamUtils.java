package com.evretix.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copies everything up to the end of the stream.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		// Neither stream is closed here; the caller owns both.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}
}

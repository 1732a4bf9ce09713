package com.evretix.utils.jsonparser.models;

import com.evretix.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page, a thumbnail or an issue's JSON: a GET, or a POST when there is data to post.
 */
public class DownloadPage {

	/**
	 * The reply's stream, or null when the request fails.
	 */
	public static InputStream makeHttpsCall(String url, String postData) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// In milliseconds: 15 s to connect, 30 s for each read.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Null or empty post data sends a GET.
			if (postData != null && !postData.equals("")) {
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			// An HTTP error status also throws here, and so also gives null.
			return connection.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The reply's text, or null when the request fails.
	 */
	public static String makeHttpsCallStr(String url, String postData) {
		InputStream in = makeHttpsCall(url, postData);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			StreamUtils.CopyStream(in, reply);
			// Read as UTF-8 whatever charset the server declares.
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}

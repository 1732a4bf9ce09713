package com.evretix.utils.jsonparser.models;

import com.evretix.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request that posts its http_post_dataCreation() JSON to its URL and reads the JSON reply.
 */
public abstract class JsonParser implements JsonDataManipulator {
	protected String url;
	protected String methodName;

	public JsonParser(String url, String methodName) {
		this.url = url;
		this.methodName = methodName;
	}

	public String initiateHttpsRequest(String pathSuffix) {
		return initiateRequest(pathSuffix, null);
	}

	/**
	 * The reply's text, or "" when the request fails.
	 */
	public String initiateRequest(String pathSuffix, String httpMethodType) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					pathSuffix == null ? url : url + pathSuffix).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(httpMethodType == null ? "POST" : httpMethodType);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(http_post_dataCreation().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			StreamUtils.CopyStream(connection.getInputStream(), reply);
			String jsonReply = reply.toString("UTF-8");
			BackUpdataFromJsonString(jsonReply);
			return jsonReply;
		} catch (Exception e) {
			return "";
		}
	}
}

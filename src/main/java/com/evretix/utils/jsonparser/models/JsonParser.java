package com.evretix.utils.jsonparser.models;

/**
 * A request that posts its http_post_dataCreation() JSON to its URL and reads the JSON reply.
 */
public abstract class JsonParser implements JsonDataManipulator {
	protected String url;

	public JsonParser(String url, String methodName) {
		this.url = url;
	}

	public String initiateHttpsRequest(String pathSuffix) {
		return initiateRequest(pathSuffix, null);
	}

	/**
	 * The reply's text, or "" when the request fails. The request is always a POST.
	 */
	public String initiateRequest(String pathSuffix, String httpMethodType) {
		// A null suffix uses the URL as it is; otherwise the suffix is appended.
		String jsonReply = DownloadPage.makeHttpsCallStr(pathSuffix == null ? url : url + pathSuffix,
				http_post_dataCreation());
		if (jsonReply == null) {
			return "";
		}
		// The subclass sees the reply only on success; a failed call skips this and returns "".
		BackUpdataFromJsonString(jsonReply);
		return jsonReply;
	}
}

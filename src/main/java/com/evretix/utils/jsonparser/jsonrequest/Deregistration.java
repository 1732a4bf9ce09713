/*
 * Subclasses JsonParser with empty behaviour: the body builder returns null and the reply handler
 * ignores its input; the data class with the same simple name lives in userauthorization.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.evretix.utils.jsonparser.models.JsonParser;

public class Deregistration extends JsonParser{

	public Deregistration(String url, String methodName) {
		super(url, methodName);
	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
	}

	@Override
	public String http_post_dataCreation() {
		return null;
	}

}

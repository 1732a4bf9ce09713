/*
 * Builds a device-check body: the constructor stores the app code and device identifier in a
 * UUIDRequest, and http_post_dataCreation serializes it with Gson under the keys appsCode and
 * deviceIdentifier; replies are ignored.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.UUIDRequest;
import com.evretix.utils.jsonparser.models.JsonParser;

import java.lang.reflect.Type;

public class UuidCheck extends JsonParser {
	
	UUIDRequest uuidRequest;
	
	public UuidCheck(String url,
			String methodName , String appCode, String deviceIdentifier) {
		super(url, methodName);
		uuidRequest = new UUIDRequest(appCode,deviceIdentifier);
	}

	@Override
	public String http_post_dataCreation() {
		Type collectionType = new TypeToken<UUIDRequest>() {
		}.getType();
		return new Gson().toJson(uuidRequest, collectionType);

	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
	}

}

/*
 * Builds a deregistration body: the constructor stores four values in a userauthorization
 * Deregistration, and http_post_dataCreation serializes that object with Gson; replies are
 * ignored.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.models.JsonParser;

import java.lang.reflect.Type;

public class DeregistrationRequest extends JsonParser {
	/**
	 * Fully qualified because this package also has a class named Deregistration, and the simple
	 * name would resolve to that one instead.
	 */
	com.evretix.utils.jsonparser.inputdatastructure.userauthorization.Deregistration userData;
	public DeregistrationRequest(String url, String methodName,String userName,String password,String appsCode,String deviceIdentifier) {
		super(url, methodName);
		userData = new com.evretix.utils.jsonparser.inputdatastructure.userauthorization.Deregistration(userName, password, appsCode, deviceIdentifier);
	}

	@Override
	public String http_post_dataCreation() {
		// A TypeToken of a non-generic class gives the same Type as the class literal, so the
		// output has keys userName, password, appsCode and deviceIdentifier.
		Type collectionType = new TypeToken<com.evretix.utils.jsonparser.inputdatastructure.userauthorization.Deregistration>() {
		}.getType();
		return new Gson().toJson(userData, collectionType);

	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
	}

}

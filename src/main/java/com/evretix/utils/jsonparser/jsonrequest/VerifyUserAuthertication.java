/*
 * Wraps a login check: the constructor stores the credentials in VerifyUserData,
 * http_post_dataCreation serializes them with Gson, and BackUpdataFromJsonString parses the reply
 * as SimpleMsgReply.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.VerifyUserData;
import com.evretix.utils.jsonparser.models.JsonParser;
import com.evretix.utils.jsonparser.models.SimpleMsgReply;

import java.lang.reflect.Type;

public class VerifyUserAuthertication extends JsonParser {
	
	VerifyUserData userData;
	public VerifyUserAuthertication(String url,String methodName, String userName, String password, String deviceIdentifier,String appsCode) {
		super(url, methodName);
		// VerifyUserData takes the device identifier first and the user name third, so the
		// arguments are reordered here; a swap would silently send the wrong values.
		userData = new VerifyUserData(deviceIdentifier, password,  userName,  appsCode);
	}

	@Override
	public String http_post_dataCreation() {
		Type collectionType = new TypeToken<VerifyUserData>() {
		}.getType();
		return new Gson().toJson(userData, collectionType);

	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
		// Gson returns null for null or empty input and throws JsonSyntaxException on malformed
		// JSON.
		SimpleMsgReply simpleMsgReply =  new Gson().fromJson(jsonData, SimpleMsgReply.class);
		
	}

	

}

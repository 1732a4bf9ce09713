/*
 * Wraps registration: the constructor packs seven values into UserRegistration,
 * http_post_dataCreation serializes it with Gson, and BackUpdataFromJsonString parses the reply as
 * RegistrationWSReply.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.UserRegistration;
import com.evretix.utils.jsonparser.models.JsonParser;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.RegistrationWSReply;

import java.lang.reflect.Type;

public class UserRegistrationRequest extends JsonParser {
	UserRegistration userData;
	public UserRegistrationRequest(String url, String methodName,String lastName,String appsCode,String password,String firstName,String deviceId,String email,String userName) {
		super(url, methodName);
		// The arguments pass through in UserRegistration's own order; deviceId lands in the
		// deviceIdentifier field, so the JSON key is deviceIdentifier.
		userData =  new UserRegistration(lastName,appsCode,password,firstName,deviceId,email,userName);
	}

	@Override
	public String http_post_dataCreation() {
		Type collectionType = new TypeToken<UserRegistration>() {
		}.getType();
		return new Gson().toJson(userData, collectionType);
	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
		// Malformed JSON makes Gson throw JsonSyntaxException, and null or empty input yields
		// null.
		RegistrationWSReply registration =  new Gson().fromJson(jsonData, RegistrationWSReply.class);
	}

}

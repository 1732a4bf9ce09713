/*
 * Wraps a forgot-password call: the constructor packs the values into a ForgotPassword,
 * http_post_dataCreation turns it into JSON with Gson, and BackUpdataFromJsonString reads the
 * reply into a ForgotPasswordWSReply.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.userauthorization.ForgotPassword;
import com.evretix.utils.jsonparser.models.JsonParser;
import com.evretix.utils.jsonparser.outputdatastructure.userverfication.ForgotPasswordWSReply;

import java.lang.reflect.Type;

public class ForgotPasswordRequest extends JsonParser {
	ForgotPassword forgotPassword;
	public ForgotPasswordRequest(String url, String methodName,String userName,String appCode,String email,String deviceIdentifier) {
		super(url, methodName);
		forgotPassword = new ForgotPassword(userName, appCode, email, deviceIdentifier);
	}

	@Override
	public String http_post_dataCreation() {
		Type collectionType = new TypeToken<ForgotPassword>() {
		}.getType();
		return new Gson().toJson(forgotPassword, collectionType);
	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
		// Gson returns null for null or empty input and throws JsonSyntaxException when the text
		// is not valid JSON.
		ForgotPasswordWSReply forgotPassword = new Gson().fromJson(jsonData, ForgotPasswordWSReply.class);
	}

}

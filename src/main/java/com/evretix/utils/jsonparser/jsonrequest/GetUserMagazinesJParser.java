/*
 * Builds the user-magazines request and parses its reply: http_post_dataCreation serializes a
 * GetUserMagazineJSON envelope, and BackUpdataFromJsonString reads the response into
 * GetUserMagazineJSONReply.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineJSON;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineParameters;
import com.evretix.utils.jsonparser.models.JsonParser;
import com.evretix.utils.jsonparser.outputdatastructure.GetUserMagazineJSONReply;

import java.lang.reflect.Type;

public class GetUserMagazinesJParser  extends JsonParser{

	String userName;
	String deviceIdentifier;
	public GetUserMagazinesJParser(String url, String methodName, String userName, String deviceIdentifier) {
		super(url, methodName);
		this.userName = userName;
		this.deviceIdentifier = deviceIdentifier;
	}

	@Override
	public String http_post_dataCreation() {
		JsonObject httpParameter = new JsonObject();
		httpParameter.addProperty("method", "getUserMagazines");
		httpParameter.addProperty("id", "MAGAZINE");
		Type collectionType = new TypeToken<GetUserMagazineJSON>() {
		}.getType();
		GetUserMagazineParameters parms = new GetUserMagazineParameters("2", "PC", deviceIdentifier, "YOUR_APPS_CODE", "1", userName);
		// The JSON has method getUserMagazines, id MAGAZINE and a one-element params array; for
		// user u1 on device D1 that element holds osType 2, deviceType PC, deviceIdentifier D1,
		// appsCode YOUR_APPS_CODE, verNo 1 and userName u1.
		GetUserMagazineJSON getUserMagazineJson = new GetUserMagazineJSON(parms,"MAGAZINE","getUserMagazines");
		return new Gson().toJson(getUserMagazineJson, collectionType);
	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
		// Gson returns null for null or empty input and throws JsonSyntaxException when the text
		// is not valid JSON.
		GetUserMagazineJSONReply userMagazineJSONReply =  new Gson().fromJson(jsonData, GetUserMagazineJSONReply.class);
	}
	
}

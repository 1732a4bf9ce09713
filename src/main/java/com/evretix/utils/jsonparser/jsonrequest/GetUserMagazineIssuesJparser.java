/*
 * Builds a magazine-issues request from a user name and a device identifier;
 * http_post_dataCreation fills every other parameter with fixed values and serializes the envelope
 * with Gson, and replies are ignored.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineJSON;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineParameters;
import com.evretix.utils.jsonparser.models.JsonParser;

import java.lang.reflect.Type;

public class GetUserMagazineIssuesJparser extends JsonParser{

	String userName;
	String deviceIdentifier;
	public GetUserMagazineIssuesJparser(String url, String methodName, String userName, String deviceIdentifier) {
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
		// Only deviceIdentifier and userName vary; osType 2, deviceType PC, the appsCode literal
		// and verNo 1 are fixed. The envelope method is always getMagazineIssues, whatever
		// methodName the constructor received.
		GetUserMagazineParameters parms = new GetUserMagazineParameters("2", "PC", deviceIdentifier, "YOUR_APPS_CODE", "1", userName);
		GetUserMagazineJSON getUserMagazineJson = new GetUserMagazineJSON(parms,"MAGAZINE","getMagazineIssues");
		return new Gson().toJson(getUserMagazineJson, collectionType);
	}

	@Override
	public void BackUpdataFromJsonString(String jsonData) {
	}

}

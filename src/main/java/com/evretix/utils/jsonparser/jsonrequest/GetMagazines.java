/*
 * Builds a magazine-list request: the constructor turns its arguments into a GetUserMagazineJSON
 * envelope through getUserData, and http_post_dataCreation serializes that envelope with Gson;
 * replies are ignored.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineJSON;
import com.evretix.utils.jsonparser.inputdatastructure.magazines.GetUserMagazineParameters;
import com.evretix.utils.jsonparser.models.JsonParser;

import java.lang.reflect.Type;

public class GetMagazines extends JsonParser{
GetUserMagazineJSON userData;
	public GetMagazines(String url, String methodName,String verNo, String userName , String osType,
			 String deviceIdentifier,
			 String deviceType,
			 String appsCode, String id) {
		super(url, methodName);
		// methodName serves twice: it is passed to JsonParser and also written as the envelope's
		// method value.
		userData = getUserData(methodName, verNo, userName, osType, deviceIdentifier, deviceType, appsCode, id);
	}

	@Override
	public String http_post_dataCreation() {
		Type collectionType = new TypeToken<GetUserMagazineJSON>() {
		}.getType();
		return new Gson().toJson(userData, collectionType);
	}
	
	@Override
	public void BackUpdataFromJsonString(String jsonData) {
	}
	
	/**
	 * Reorders its arguments into the constructor order of GetUserMagazineParameters (osType,
	 * deviceType, deviceIdentifier, appsCode, verNo, userName), which differs from this method's
	 * own order.
	 */
	public GetUserMagazineJSON getUserData(String methodName,String verNo, String userName , String osType,
																										 String deviceIdentifier,
																										 String deviceType,
																										 String appsCode,String id){
		GetUserMagazineParameters parms = new GetUserMagazineParameters(osType, deviceType, deviceIdentifier, appsCode, verNo, userName);
		return new GetUserMagazineJSON(parms,id,methodName);
	}
}

/*
 * Carries the six device and user values that are serialized inside the params list of
 * GetUserMagazineJSON, each under a JSON key named after its field.
 */
package com.evretix.utils.jsonparser.inputdatastructure.magazines;

public class GetUserMagazineParameters {
	String osType = "2";
	String deviceType = "PC";
	String deviceIdentifier = "5BCDFT67";
	String appsCode = "YOUR_APPS_CODE";
	String verNo = "1";
	String userName = "testuser1";
	
	/**
	 * The constructor overwrites every default, so the initial values never reach the JSON; a null
	 * argument drops its key, since Gson skips null fields by default.
	 */
	public GetUserMagazineParameters(String osType,
			 String deviceType,
			 String deviceIdentifier,
			 String appsCode,
			 String verNo,
			 String userName){
		this.osType = osType;
		this.deviceType = deviceType;
		this.deviceIdentifier = deviceIdentifier;
		this.appsCode = appsCode;
		this.verNo = verNo;
		this.userName = userName;
	}
}

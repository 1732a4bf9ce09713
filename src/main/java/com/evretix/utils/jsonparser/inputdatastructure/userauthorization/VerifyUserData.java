/*
 * Holds the login values VerifyUserAuthertication serializes; the constructor takes the device
 * identifier first and the user name third, unlike its caller's own parameter order.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class VerifyUserData {
	String deviceIdentifier = "";
	String password = "";
	String userName = "";
	String appsCode = "";
	
	public VerifyUserData(String deviceid,String password,String userName,String appsCode){
				
		this.deviceIdentifier = deviceid;
		this.password = password;
		this.userName = userName;
		this.appsCode = appsCode;
		
		
	}
}

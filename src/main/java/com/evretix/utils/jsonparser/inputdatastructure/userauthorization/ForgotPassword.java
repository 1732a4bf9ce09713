/*
 * Holds the four forgot-password values that ForgotPasswordRequest serializes; the constructor
 * assigns each field from its same-named argument, replacing the empty-string defaults.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class ForgotPassword {
String userName = "";
String appsCode = "";
String email = "";
String deviceIdentifier = "";


	public ForgotPassword(String userName, String appsCode, String email, String deviceIdentifier) {
		this.userName = userName;
		this.appsCode = appsCode;
		this.deviceIdentifier = deviceIdentifier;
		this.email = email;
	}
	
}

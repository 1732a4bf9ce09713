/*
 * Holds the four values that DeregistrationRequest serializes with Gson, each field name becoming
 * a JSON key; the constructor sets all of them.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class Deregistration {
	String userName;
	String password;
	String appsCode;
	String deviceIdentifier;
	public Deregistration(String userName,String password,String appsCode,String deviceIdentifier){
		this.userName=userName;
		this.password=password;
		this.appsCode=appsCode;
		this.deviceIdentifier=deviceIdentifier;
	}

}

/*
 * Holds the two values UuidCheck serializes; the appCode argument lands in the appsCode field, and
 * that field name becomes the JSON key.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class UUIDRequest {

	String appsCode = "";
		String deviceIdentifier = "";
			
		public UUIDRequest(String appCode,String deviceIdentifier){
			this.deviceIdentifier =deviceIdentifier;
			appsCode = appCode;
		}
}

/*
 * Receives one reply entry from Gson: message, resCode and data, which stay empty strings when the
 * JSON lacks those keys.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class GetTheMagazines{

	public  String message = "";
	public String resCode = "";
	public  String data = "";
	public String getMessage() {
		return message;
	}
	public String getResCode() {
		return resCode;
	}
	public String getData() {
		return data;
	}

}

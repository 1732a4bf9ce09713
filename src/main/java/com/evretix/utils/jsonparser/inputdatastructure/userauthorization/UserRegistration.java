/*
 * Holds the seven registration values that UserRegistrationRequest serializes with Gson, with one
 * JSON key per field name.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

public class UserRegistration {
		String lastName =	"";
		String appsCode = "";
		String password = "";
		String firstName = "";
		String deviceIdentifier = "";
		String email = "";
		String userName = "";
		/**
		 * All seven parameters are Strings, so the compiler cannot catch a swapped argument;
		 * callers must keep this exact order, which puts appsCode second and userName last.
		 */
		public UserRegistration(String lastName, String appsCode, String password,
				String firstName, String deviceIdentifier, String email,
				String userName) {
			this.lastName = lastName;
			this.appsCode = appsCode;
			this.password = password;
			this.firstName = firstName;
			this.deviceIdentifier = deviceIdentifier;
			this.email = email;
			this.userName = userName;
			
			
		}
	
}

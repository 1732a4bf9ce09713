package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

/**
 * The rules the registration screen's warnings state.
 */
public class RegistrationValidation {

	/** name@domain.tld */
	public boolean validateEmail(String email) {
		return email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
	}

	/** At least 4 characters, with no space. */
	public boolean ValidationUsername(String userName) {
		return userName.length() >= 4 && !userName.contains(" ");
	}

	/** At least 6 characters. */
	public boolean ValidationPassword(String password) {
		return password.length() >= 6;
	}

	public boolean ValidationReEnterPassword(String reEnteredPassword, String password) {
		return reEnteredPassword.equals(password);
	}
}

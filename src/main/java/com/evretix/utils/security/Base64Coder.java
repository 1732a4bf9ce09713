package com.evretix.utils.security;

import android.util.Base64;

public class Base64Coder {

	/**
	 * Standard Base64 of the string's bytes, with no line breaks.
	 */
	public static String encodeString(String s) {
		// The string's bytes in the platform's default charset.
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}
}

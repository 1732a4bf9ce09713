package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

public class ForgotPasswordWSReply {

	/**
	 * A code of "1" goes with the recovery message shown in the sample.
	 */
	public String code="";
	public String msg="";
	
	/**
	 * {"msg":"We trying to recover your password. We will send the details to you email address","code":"1"}
	 */
	
	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

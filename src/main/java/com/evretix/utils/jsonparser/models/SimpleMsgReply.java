/*
 * Holds a reply's code and message text, both starting empty.
 */
package com.evretix.utils.jsonparser.models;

public class SimpleMsgReply {
	
	public String code="";
	public String msg="";
	
	
	
	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}

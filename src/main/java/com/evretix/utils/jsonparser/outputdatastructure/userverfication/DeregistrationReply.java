package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

import com.google.gson.annotations.SerializedName;

/**
 * Fields follow the inner "response" object; msg is read from its "message" key.
 */
public class DeregistrationReply {
	/**
	 * {"response":{"responseCode":"3","message":"Error Unregistering."}}
	 */
	
	String responseCode = "";
	@SerializedName("message")
	String msg = "";

    public String getResponseCode() 
    {
        return responseCode;
    }

    public String getMsg() 
    {
        return msg;
    }

}

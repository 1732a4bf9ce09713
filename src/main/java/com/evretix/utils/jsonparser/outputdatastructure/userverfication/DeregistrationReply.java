package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

/**
 * Fields follow the inner "response" object; the "message" key in the sample does not match msg,
 * so msg stays empty unless it is mapped.
 */
public class DeregistrationReply {
	/**
	 * {"response":{"responseCode":"3","message":"Error Unregistering."}}
	 */
	
	String responseCode = "";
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

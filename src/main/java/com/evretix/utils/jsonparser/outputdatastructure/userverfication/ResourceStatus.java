/*
 * Status block nested in the login and registration replies: code, urlIdentifier and msg strings,
 * all starting empty.
 */
package com.evretix.utils.jsonparser.outputdatastructure.userverfication;

public class ResourceStatus {
	/**
	 * Kept as text, such as "200" in the samples.
	 */
	public String code = "";
	public String urlIdentifier = "";
	public String msg = "";

	public String getMsg()
	  {
	    return this.msg;
	  }

    public String getCode() 
    {
        return this.code;
    }
 
    public String getUrlIdentifier() 
    {
        return this.urlIdentifier;
    }
}

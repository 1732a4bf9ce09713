/*
 * Top level of the magazine-issue reply: a list of result entries plus id and error strings, all
 * starting empty and read back through plain getters.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

import java.util.ArrayList;
import java.util.List;

public class GetUserMagazineIssueJSONReply {

	/**
	 * getResult returns this list itself, so callers' changes show here.
	 */
	public List<GetUserMagazineIssueJSONReplyResult> result = new ArrayList<GetUserMagazineIssueJSONReplyResult>();
	public String id = "";
	public String error = "";
	

 
    public List<GetUserMagazineIssueJSONReplyResult> getResult() 
	{
		return result;
	}

 
    public String getId() 
    {
        return id;
    }

 
    public String getError() 
    {
        return error;
    }

    

}

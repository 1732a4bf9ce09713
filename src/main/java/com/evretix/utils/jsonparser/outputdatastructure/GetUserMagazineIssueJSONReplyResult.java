/*
 * One result entry of the issue reply: message and resCode strings plus a list of
 * GetUserMagazineIssueJSONReplyData, all starting empty.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

import java.util.ArrayList;
import java.util.List;

public class GetUserMagazineIssueJSONReplyResult {

	public String message = "";
	public String resCode = "";
	/**
	 * getData returns this list itself, not a copy.
	 */
	public List<GetUserMagazineIssueJSONReplyData> data = new ArrayList<GetUserMagazineIssueJSONReplyData>();


    public String getMessage() 
	{
		return message;
	}
 
    public String getResCode() 
	{
		return resCode;
	}
 
    public List<GetUserMagazineIssueJSONReplyData> getData() 
	{
		return data;
	}

}

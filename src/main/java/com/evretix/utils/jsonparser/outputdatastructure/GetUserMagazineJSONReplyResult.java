/*
 * One result entry of the user-magazine reply: message and resCode strings plus a list of
 * GetUserMagazineJSONReplyData.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

import java.util.ArrayList;
import java.util.List;

public class GetUserMagazineJSONReplyResult {

	public String message = "";
	public String resCode = "";
	/**
	 * Starts empty and getData returns it directly.
	 */
	public List<GetUserMagazineJSONReplyData> data = new ArrayList<GetUserMagazineJSONReplyData>();


    public String getMessage() 
	{
		return message;
	}
 
    public String getResCode() 
	{
		return resCode;
	}
 
    public List<GetUserMagazineJSONReplyData> getData() 
	{
		return data;
	}

}

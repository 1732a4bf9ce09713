/*
 * Holds MAGAZINE_ID, MAGAZINE_NAME and ISSUE_COUNT as strings starting empty; ISSUE_COUNT needs
 * parsing before numeric use.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

public class GetUserMagazineJSONReplyData {

	public String MAGAZINE_ID = "";
	public String MAGAZINE_NAME = "";
	public String ISSUE_COUNT = "";


    public String getMAGAZINE_ID() 
	{
		return MAGAZINE_ID;
	}
 
    public String getMAGAZINE_NAME() 
	{
		return MAGAZINE_NAME;
	}
 
    public String getISSUE_COUNT() 
	{
		return ISSUE_COUNT;
	}
}

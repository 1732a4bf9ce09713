/*
 * Holds one issue's details as ten upper-case string fields, each starting empty and returned
 * unchanged by its matching getter, so a fresh instance yields empty strings rather than null.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

public class GetUserMagazineIssueJSONReplyData {

	public String MAGAZINE_ID = "";
	public String OS_SELECT = "";
	public String MAGAZINE_NAME = "";
	public String ISSUE_ID = "";
	public String ISSUE_NAME = "";
	public String ISSUE_DATE = "";
	/**
	 * NO_PAGES, ISSUE_DATE and PRICE are stored as text, so any numeric or date use needs parsing
	 * by the caller, which must also handle the empty default.
	 */
	public String NO_PAGES = "";
	public String COVER_PAGE_THUMB = "";
	public String PDF_PATH = "";
	public String PRICE = "";


    public String getMAGAZINE_ID() 
	{
		return MAGAZINE_ID;
	}


    public String getOS_SELECT() 
	{
		return OS_SELECT;
	}


    public String getMAGAZINE_NAME() 
	{
		return MAGAZINE_NAME;
	}


    public String getISSUE_ID() 
	{
		return ISSUE_ID;
	}


    public String getISSUE_NAME() 
	{
		return ISSUE_NAME;
	}


    public String getISSUE_DATE() 
	{
		return ISSUE_DATE;
	}


    public String getNO_PAGES() 
	{
		return NO_PAGES;
	}


    public String getCOVER_PAGE_THUMB() 
	{
		return COVER_PAGE_THUMB;
	}


    public String getPDF_PATH() 
	{
		return PDF_PATH;
	}


    public String getPRICE() 
	{
		return PRICE;
	}

}

/*
 * Top level of the user-magazine reply: a list of GetUserMagazineJSONReplyResult entries plus id
 * and error strings, all starting empty.
 */
package com.evretix.utils.jsonparser.outputdatastructure;

import java.util.ArrayList;
import java.util.List;

public class GetUserMagazineJSONReply {

	/**
	 * getResult hands out this same list, not a copy.
	 */
	public List<GetUserMagazineJSONReplyResult> result = new ArrayList<GetUserMagazineJSONReplyResult>();
	public String id = "";
	public String error = "";
	
 
  public List<GetUserMagazineJSONReplyResult> getResult() 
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

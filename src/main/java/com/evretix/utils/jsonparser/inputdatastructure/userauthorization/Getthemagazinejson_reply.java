/*
 * Receives a whole reply from Gson: a result list of GetTheMagazines entries plus id and error
 * strings; absent keys keep the empty list and empty strings.
 */
package com.evretix.utils.jsonparser.inputdatastructure.userauthorization;

import java.util.ArrayList;
import java.util.List;

public class Getthemagazinejson_reply {
	public List<GetTheMagazines> result 	= 	new ArrayList<GetTheMagazines>();
	public String id =	"";
	public String error = "";
	public List<GetTheMagazines> getResult() {
		return result;
	}
	public String getId() {
		return id;
	}
	public String getError() {
		return error;
	}
	
	
}

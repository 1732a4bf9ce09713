/*
 * Holds the request envelope that Gson turns into JSON: a method name, an id, and a params list to
 * which the constructor adds one parameter object.
 */
package com.evretix.utils.jsonparser.inputdatastructure.magazines;

import java.util.ArrayList;

public class GetUserMagazineJSON {
	String method = "getUserMagazines";
	ArrayList<GetUserMagazineParameters> params = new ArrayList<GetUserMagazineParameters>();
	String id = "MAGAZINE";
	
	public GetUserMagazineJSON(GetUserMagazineParameters sample,String id,String method){
		params.add(sample);
		this.method = method;
		this.id = id;
	}

}

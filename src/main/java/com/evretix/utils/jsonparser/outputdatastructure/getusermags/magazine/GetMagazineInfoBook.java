/*
 * Wraps one GetMagazineInfo_Content, created up front so getContent starts out non-null.
 */
package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfoBook {
	GetMagazineInfo_Content content=new GetMagazineInfo_Content();

	public GetMagazineInfo_Content getContent() {
		return content;
	}
}

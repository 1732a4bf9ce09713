/*
 * Holds a bookmarked page number together with its date string.
 */
package com.evretix.uicomponents;

public class BookmarkInfo {
	public int pageNumber = 0;
	public String date = "";
	
	public BookmarkInfo(String date,int page) {
		this.date = date;
		this.pageNumber = page;
	}
}

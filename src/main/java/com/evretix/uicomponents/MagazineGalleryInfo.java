/*
 * Plain holder for one issue's cover path, identifiers, subtitle and flags; the gallery classes
 * read it to build cover URLs, loader calls and the $-joined click tag.
 */
package com.evretix.uicomponents;

public class MagazineGalleryInfo {
	public String imageUrl = "";
	public String magazine_id = "";
	public String issue_id = "";
	public String magazine_name = "";
	public int issueCount = 0;
	public String subTitle = "";
	public String no_of_pages = "";
	/**
	 * Kept as a String and passed unchanged to the image loader.
	 */
	public String isDownloadCompleted = "";
	/**
	 * When true, a click opens LazyListMagsActivity instead of ReaderActivity.
	 */
	public boolean isFromMagazineList = false;
	
	/**
	 * The parameter order differs from the field order: no_of_pages comes before subTitle.
	 */
	public MagazineGalleryInfo(String imageUrl, String magazine_Id,
			String issue_id, String magazineName, int issueCount,
			String no_of_pages, String subTitle, String isDownloadedCompleted,boolean isFromMagazineList) {
		
		super();
		this.imageUrl = imageUrl;
		this.magazine_id = magazine_Id;
		this.issue_id = issue_id;
		this.magazine_name = magazineName;
		this.issueCount = issueCount;
		this.no_of_pages = no_of_pages;
		this.subTitle = subTitle;
		this.isDownloadCompleted = isDownloadedCompleted;
		this.isFromMagazineList=isFromMagazineList;
	}
}

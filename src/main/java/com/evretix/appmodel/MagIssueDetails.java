/*
 * Holds one issue's fields as plain strings, numbers such as the page count included. LazyAdapter
 * reads only the date and the cover URL from it.
 */
package com.evretix.appmodel;

/**
 * One issue of the issue list, as LazyListMagsActivity fills it.
 */
public class MagIssueDetails {
	/**
	 * No field is checked or converted here; a setter stores exactly what it is given, null
	 * included.
	 */
	private String URL, IssueID, MagazineID, Date, CountOfpages, MagazineName, DownloadStatus;

	public String getURL() { return URL; }
	public void setURL(String url) { URL = url; }
	public String getIssueID() { return IssueID; }
	public void setIssueID(String issueID) { IssueID = issueID; }
	public String getMagazineID() { return MagazineID; }
	public void setMagazineID(String magazineID) { MagazineID = magazineID; }
	public String getDate() { return Date; }
	public void setDate(String date) { Date = date; }
	public String getCountOfpages() { return CountOfpages; }
	public void setCountOfpages(String countOfpages) { CountOfpages = countOfpages; }
	public void setMagazineName(String magazineName) { MagazineName = magazineName; }
	public void setDownloadStatus(String downloadStatus) { DownloadStatus = downloadStatus; }
}

/*
 * Declares no fields; its comment only shows the sample pages array.
 */
package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfo_Pages{
	/**
	 * "pages":["pages/1.swf","pages/2.swf","pages/3.swf"]
	 */
}

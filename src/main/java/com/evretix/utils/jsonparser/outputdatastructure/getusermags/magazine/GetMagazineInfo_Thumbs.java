/*
 * Declares no fields; its comment only shows the sample thumbs array.
 */
package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfo_Thumbs {
	/**
	 * "thumbs":["thumbs/t1.jpg","thumbs/t1.jpg","thumbs/t1.jpg"]
	 */
}

package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfo_Audio {
	/**
	 * <audio>
	 *	  <audio file="oop_audio_1.mp3" duration="###" title="Audio Title"/>
	 * </audio>
	 */
}

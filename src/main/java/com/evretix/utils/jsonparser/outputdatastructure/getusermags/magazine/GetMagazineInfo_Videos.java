package com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine;

public class GetMagazineInfo_Videos {
		/**
		 *  <video>
		 *	  <video file="sample1.flv" posterWidth="240" posterHeight="240" poster="sample_poster.jpg" width="600" height="350"/>
		 *	  <video file="sample2.flv" posterWidth="226" posterHeight="226" poster="sample_poster1.jpg" width="600" height="350"/>
		 *	</video>
		 */
}

/*
 * Cubic ease-out: time 0 gives start, time duration gives start+end.
 */
package com.evretix.uicomponents;

public class Cubic {

	public static float easeOut(float time, float start, float end, float duration) {
	
		float f = time / duration - 1;
		return (f * f * f + 1) * end + start;
	 
	}
}

/*
 * Declares a single dispose method for objects that release resources.
 */
package com.evretix.uicomponents;

public interface IDisposable {
	public void dispose();
}

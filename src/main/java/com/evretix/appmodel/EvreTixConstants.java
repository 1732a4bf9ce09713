package com.evretix.appmodel;

import android.os.Environment;

/**
 * State shared by the screens, and the folder the issues are stored in.
 */
public class EvreTixConstants {
	/**
	 * Static, so every screen reads and writes the same flags for the life of the process.
	 */
	public static boolean syncTheShelf = true;
	public static boolean isDialogShown = false;
	/**
	 * Beside ImageLoaderShelf's cover cache (EvreTix/Magazines/CoverPage).
	 */
	public static final String _STORAGE_PATH = Environment.getExternalStorageDirectory() + "/EvreTix/Magazines";
}

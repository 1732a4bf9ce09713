/*
 * Carries an action's id, title and icon; QuickAction reads these package-private fields to build
 * the item's view and reports actionId on a tap.
 */
package com.evretix.uicomponents;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup.
 */
public class ActionItem {
	int actionId;
	String title;
	Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}
}

/*
 * Builds a popup whose layout, vertical or horizontal, is chosen once at construction. Each added
 * item is inflated into the tracks container and given a click handler that reports its position
 * and action id, then dismisses the popup. show measures the content and places it below or above
 * the anchor, shows the matching arrow and, for ANIM_REFLECT, picks the animation for that side.
 */
package com.evretix.uicomponents;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnoza.screens.R;

/**
 * A popup of action items (icon and title) shown at an anchor view; a tap reports the item to the
 * listener and closes the popup.
 */
public class QuickAction extends PopupWindow {
	/**
	 * Any orientation other than VERTICAL selects the horizontal layouts.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	/**
	 * show handles only this value; any other style leaves the popup's animation unchanged.
	 */
	public static final int ANIM_REFLECT = 4;

	public interface OnActionItemClickListener {
		public void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LayoutInflater inflater;
	private int orientation;
	private View root;
	private ViewGroup tracks;
	private OnActionItemClickListener listener;
	private int animStyle;

	public QuickAction(Context context, int orientation) {
		super(context);
		this.orientation = orientation;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(orientation == VERTICAL ? R.layout.popup_vertical : R.layout.popup_horizontal, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow needs a background drawable for touches outside it to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void addActionItem(final ActionItem action) {
		View item = inflater.inflate(orientation == VERTICAL ? R.layout.action_item_vertical
				: R.layout.action_item_horizontal, tracks, false);
		((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.icon);
		((TextView) item.findViewById(R.id.tv_title)).setText(action.title);
		// The index the item is about to get, read before addView; e.g. the third item added
		// reports 2.
		final int pos = tracks.getChildCount();
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is optional, and the popup is dismissed either way.
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.actionId);
				}
				dismiss();
			}
		});
		tracks.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes effect from the next show on.
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	/**
	 * Below the anchor, or above it when there is no room below; the arrow points at the anchor.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		// Measured before showing, because the popup's height is needed to choose a side.
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int screenHeight = anchor.getRootView().getHeight();
		// Example: screen 800 tall, anchor at 600 to 650, popup 200 tall: 850 > 800 and 600 > 150,
		// so it goes above, at y = 400.
		boolean onTop = anchorRect.bottom + root.getMeasuredHeight() > screenHeight
				&& anchorRect.top > screenHeight - anchorRect.bottom;
		root.findViewById(R.id.arrow_up).setVisibility(onTop ? View.GONE : View.VISIBLE);
		root.findViewById(R.id.arrow_down).setVisibility(onTop ? View.VISIBLE : View.GONE);
		if (animStyle == ANIM_REFLECT) {
			setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
		}
		// x is the anchor's left edge on both sides; only y depends on the side chosen.
		showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left,
				onTop ? anchorRect.top - root.getMeasuredHeight() : anchorRect.bottom);
	}
}

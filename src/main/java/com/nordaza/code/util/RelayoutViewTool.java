/*
 * Multiplies the size values of a view and, recursively, of every descendant by one factor:
 * positive layout width and height, margins when the params carry them, padding, and TextView text
 * size. The values are changed in place, so a second call on the same tree multiplies them again.
 */
package com.nordaza.code.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Scales a freshly inflated view tree laid out for the 640 px design width. Apply once. */
public class RelayoutViewTool {

	public static void relayoutViewWithScale(View view, float scale) {
		if (view == null || scale == 1f) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay
			// as they are. Casts truncate: 101 px at scale 1.5 gives 151.5, which becomes 151.
			if (lp.width > 0) {
				lp.width = (int) (lp.width * scale);
			}
			if (lp.height > 0) {
				lp.height = (int) (lp.height * scale);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				m.leftMargin = (int) (m.leftMargin * scale);
				m.topMargin = (int) (m.topMargin * scale);
				m.rightMargin = (int) (m.rightMargin * scale);
				m.bottomMargin = (int) (m.bottomMargin * scale);
			}
		}
		view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
				(int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// getTextSize returns pixels, so setting the size back in COMPLEX_UNIT_PX keeps the
			// unit. For example, 24 px at scale 0.5 becomes 12 px.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				relayoutViewWithScale(group.getChildAt(i), scale);
			}
		}
	}
}

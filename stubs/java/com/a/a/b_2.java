// Stand-in for an obfuscated status/navigation bar tint library (SystemBarTintManager-like), with
// the names the app calls: colour views laid over the window's status bar and navigation bar.
package com.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class b_2 {
	private final View statusBar;
	private final View navigationBar;

	public b_2(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBar = addBar(decor, "status_bar_height", Gravity.TOP);
		navigationBar = addBar(decor, "navigation_bar_height", Gravity.BOTTOM);
	}

	private static View addBar(ViewGroup decor, String dimen, int gravity) {
		int id = decor.getResources().getIdentifier(dimen, "dimen", "android");
		int height = id > 0 ? decor.getResources().getDimensionPixelSize(id) : 0;
		View bar = new View(decor.getContext());
		bar.setVisibility(View.GONE);
		decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
		return bar;
	}

	/** Status bar tint on/off. */
	public void a(boolean enabled) {
		statusBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Navigation bar tint on/off. */
	public void b(boolean enabled) {
		navigationBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Status bar tint colour/drawable resource. */
	public void d(int res) {
		statusBar.setBackgroundResource(res);
	}

	/** Navigation bar tint colour/drawable resource. */
	public void f(int res) {
		navigationBar.setBackgroundResource(res);
	}
}

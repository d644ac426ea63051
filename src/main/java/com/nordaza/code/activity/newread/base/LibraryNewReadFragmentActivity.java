/*
 * Base FragmentActivity for the new-read screens. setContentViewWithScale inflates a layout,
 * scales it, makes the status bar translucent on API 19 and above, and tints the status and
 * navigation bars with top_bg_color. NewReadFragmentCallback is the interface
 * LibraryBaseNewReadActivity implements to receive refresh and book-selection calls.
 */
package com.nordaza.code.activity.newread.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ktslib.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class LibraryNewReadFragmentActivity extends FragmentActivity {

	public static String payAction = "new_read_pay_action";

	/**
	 * Scales the inflated tree by Library.screenWidthScale before attaching it. The translucent status
	 * bar is applied only on KitKat (API 19) and above.
	 */
	public void setContentViewWithScale(int rId) {
		View decorView = View.inflate(this, rId, null);
		RelayoutViewTool.relayoutViewWithScale(decorView,
				Library.screenWidthScale);
		setContentView(decorView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// The tint manager is set up on every API level; only the translucent flag is limited to
		// KitKat and above.
		SystemBarTintManager tintManager = new SystemBarTintManager(
				this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.top_bg_color);
		tintManager.setNavigationBarTintResource(R.color.top_bg_color);
	}

	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * LibraryBaseNewReadActivity implements onRefresh as a no-op, and implements onBookSelected by
	 * showing the book dialog.
	 */
	public interface NewReadFragmentCallback {
		void onRefresh();

		void onBookSelected(NewReadBook book);
	}
}

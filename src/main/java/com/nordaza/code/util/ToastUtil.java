package com.nordaza.code.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nordaza.code.base.Library;

public class ToastUtil {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	/** Shows a short toast with the app context, from any thread. */
	public static void toast(final String msg) {
		if (Library.appContext == null || CheckUtil.isEmpty(msg)) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Library.appContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

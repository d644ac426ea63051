package com.nordaza.code.base;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.nordaza.code.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows the page images of one unit and keeps their decoded bitmaps.
 */
public abstract class BaseBitmapActivity extends BaseActivity {

	/** Unit directory of the page images, relative to the resource root (ends in "/"). */
	public static String imageDirectory = "";

	protected String unitPath = "";

	private int loadState = 0;
	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onCreate has set unitPath by now; the page adapter reads the directory when it lays out.
		if (unitPath != null) {
			imageDirectory = unitPath;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another unit's screen may have replaced the shared directory while this one was covered.
		if (unitPath != null) {
			imageDirectory = unitPath;
		}
	}

	public void loadImage(String path) {
		loadImage(path, Library.displayMetrics.widthPixels, Library.displayMetrics.heightPixels);
	}

	/** Decodes the page image scaled to width x height; state 1 while decoding. */
	public void loadImage(String path, int width, int height) {
		if (bitmaps.containsKey(path)) {
			return;
		}
		loadState = 1;
		bitmaps.put(path, ImageUtil.scaleThumbnail(false, KutingshuoLibrary.getInstance()
				.getResourcePath() + imageDirectory + path, width, height));
		loadState = 0;
	}

	public int getLoadState() {
		return loadState;
	}

	public void onPageLeave() {
		loadState = 0;
	}

	public void releaseResources() {
		for (Bitmap bitmap : bitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
}

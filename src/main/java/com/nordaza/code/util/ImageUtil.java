package com.nordaza.code.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/** Decodes the file sub-sampled to fit w x h; RGB_565 unless hq. */
	public static Bitmap scaleThumbnail(boolean hq, String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w || opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		opts.inPreferredConfig = hq ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		try {
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}

/*
 * Shows a remote image in an ImageView through the Universal Image Loader singleton, as a plain,
 * rounded-corner or circular picture. The public overloads all feed one private dispatcher, which
 * picks the display style. Each style method shows the default resource right away when the url is
 * empty. Otherwise it builds options that use the default resource as the stub, empty-uri and
 * failure image, with memory and disk caching. A separate overload loads the bitmap through a
 * listener and hides a progress bar when loading ends.
 */
package com.nordaza.code.net;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoading {

    public static ImageLoading imageLoading;
    private final String TAG_IS_ROUND = "is-round-circle";
    private final String TAG_IS_ROUNDEDCORNER = "is-rounded-corner";
    private final String TAG_DEFAULT = "default"; //默认形状

    private ImageLoading() {
    }

    /**
     * The shared instance is created on the first call and returned unchanged on every later call.
     */
    public static ImageLoading getInstance() {
        if (imageLoading == null) {
            imageLoading = new ImageLoading();
        }
        return imageLoading;
    }

    /**
     * 默认加载最大占位图
     */
    public void downLoadImage(ImageView imageView, String url, int defaultResource, int failedResource) {
        // Passing -1 means no rounding, because the dispatcher only rounds when the value is above
        // zero.
        downLoadImage(imageView, url, defaultResource, failedResource, -1, false);
    }

    /**
     * 加载圆角
     */
    public void downLoadImage(ImageView imageView, String url, int defaultResource, int failedResource, float rounded) {

        // A radius of zero or less falls through to the plain display, the same as the first
        // overload.
        downLoadImage(imageView, url, defaultResource, failedResource, rounded, false);
    }

    /**
     * 加载圆形
     */
    public void downLoadImage(ImageView imageView, String url, int defaultResource, int failedResource, boolean isRound) {
        downLoadImage(imageView, url, defaultResource, failedResource, -1, isRound);
    }

    /**
     * isRound takes priority over rounded. For example, rounded 8 with isRound false gives an
     * 8-pixel corner radius, while rounded -1 with isRound false gives a plain image.
     */
    private void downLoadImage(ImageView imageView, String url, int defaultResource, int failedResource, float rounded, boolean isRound) {
        if (isRound) {
            downLoadImageRound(imageView, url, defaultResource, failedResource);
        } else {
            if (rounded > 0) {
                downLoadImageRounded(imageView, url, defaultResource, failedResource, rounded);
            } else {
                downLoadImageMaxSize(imageView, url, defaultResource, failedResource);
            }
        }
    }

    private void downLoadImageMaxSize(ImageView imageView, String url, int defaultResource, int failedResource) {
        try {
            if (CheckUtil.isEmpty(url)) {
                // An empty url skips the loader entirely and shows the placeholder directly.
                imageView.setImageResource(defaultResource);
            } else {
                // resetViewBeforeLoading keeps a reused view from showing its previous image while
                // the new one loads.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(defaultResource)
                        .showImageForEmptyUri(defaultResource)
                        .showImageOnFail(defaultResource)
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .build();
                ImageLoader.getInstance().displayImage(url, imageView, options);
            }
        } catch (Exception e) {
            // Only this style catches exceptions; it prints them instead of passing them to the
            // caller, unlike the rounded and circle styles.
            e.printStackTrace();
        }
    }

    private void downLoadImageRounded(ImageView imageView, String url, int defaultResource, int failedResource, float rounded) {
        if (CheckUtil.isEmpty(url)) {
            imageView.setImageResource(defaultResource);
        } else {
            // The radius is truncated to an int, so 7.9 becomes 7. A value of 0.5 passes the
            // dispatcher's check above zero but gives a radius of 0.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(defaultResource)
                    .showImageForEmptyUri(defaultResource)
                    .showImageOnFail(defaultResource)
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer((int) rounded))
                    .build();
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    private void downLoadImageRound(ImageView imageView, String url, int defaultResource, int failedResource) {
        if (CheckUtil.isEmpty(url)) {
            imageView.setImageResource(defaultResource);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(defaultResource)
                    .showImageForEmptyUri(defaultResource)
                    .showImageOnFail(defaultResource)
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * 重载下载图片
     */
    public void downLoadImage(final ImageView imageView, String url, final int defaultResource, final ProgressBar progressBar) {
        // Unlike the other styles, this overload uses loadImage, so the listener, not the loader,
        // puts the bitmap into imageView. There is no empty-url shortcut here.
        ImageLoader.getInstance().loadImage(url,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder stays in place until onLoadingComplete replaces it with
                        // the bitmap.
                        imageView.setImageResource(defaultResource);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // On failure the view keeps the placeholder set at start, and only the
                        // progress bar is hidden.
                        Log.i("sss " + failReason.toString());
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }
}

/*
 * Runs HTTP requests, file downloads and file uploads through the shared httpTools held by
 * KutingshuoLibrary. When the info asks for it and its context is an Activity, a wait dialog or a
 * percent dialog is shown while the call runs. Each call wraps httpTools in an anonymous
 * HttpCallback that maps outcomes to NetRequestCallback.requestSuccess: 200 with the result, 500
 * on onError, and 300 on onErrorFaild. In every method onFinish and onCancelled close the dialog.
 * The singleton keeps one wait dialog and one percent dialog with its bar and text, so concurrent
 * calls share them.
 */
package com.nordaza.code.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.base.Library;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;

public class NetRequest {
    /**
     * Lazily created shared instance; it holds the dialog fields below.
     */
    static private NetRequest ionLoading = null;

    /**
     * Synchronized so two threads cannot each build an instance. The constructor is not private,
     * so an instance made with new has its own separate dialog fields.
     */
    static public synchronized NetRequest getInstance() {
        if (ionLoading == null) {
            ionLoading = new NetRequest();
        }
        return ionLoading;
    }

    /**
     * 网络数据请求
     */
    public void request(final RequestInfo info) {
        // With a null context nothing happens at all: no request is sent and no callback is
        // called.
        if (null != info.context) {
            // The wait dialog needs an Activity. A request with isShowBar true but another context
            // sends without a dialog, yet it still calls closeProgressBar(true) when it finishes.
            if (info.isShowBar && info.context instanceof Activity) {
                startProgressBar((Activity) info.context, info.showBarMsg, false, false);
            }
            try {
                // httpTools is created on first use, so callers need not initialize it first.
                if (CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpTools)) {
                    KutingshuoLibrary.getInstance().initHttpTools();
                }
                KutingshuoLibrary.getInstance().httpTools.sendRequest(info.requestMethod, info, new HttpCallback() {
                    @Override
                    public void onStart() {
                        Log.i("net onStart");
                    }

                    @Override
                    public void onFinish() {
                        Log.i("net onFinish");
                        // Passing isShowBar means a request that did not ask for the dialog leaves
                        // open a dialog shown by another request.
                        closeProgressBar(info.isShowBar);
                    }

                    @Override
                    public void onResult(String result) {
                        Log.i("net onResult" + result);
                        // Here the callback is optional. The download and upload paths call it
                        // without this check.
                        if (!CheckUtil.isEmpty(info.netRequestCallback)) {
                            // Success is always reported as code 200 with a null exception,
                            // whatever the result string holds.
                            info.netRequestCallback.requestSuccess(null, 200, result, false);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("net onError");
                        if (!CheckUtil.isEmpty(info.netRequestCallback)) {
                            info.netRequestCallback.requestSuccess(e, 500, "", false);
                        }
                    }

                    @Override
                    public void onErrorFaild(Exception e) {
                        if (!CheckUtil.isEmpty(info.netRequestCallback)) {
                            // Code 300 tells this failure apart from onError, which reports 500.
                            info.netRequestCallback.requestSuccess(e, 300, "", false);
                        }

                    }

                    @Override
                    public void onCancelled() {
                        Log.i("net onCancelled");
                        closeProgressBar(info.isShowBar);
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        Log.i("net onLoading");
                    }
                });
            } catch (Exception e) {
                // An exception thrown while starting the request closes the dialog and reports 500
                // synchronously, inside the caller's own call. Then the library is asked to ensure
                // its http tools before the next request.
                if (!CheckUtil.isEmpty(info)) {
                    closeProgressBar(info.isShowBar);
                    if (!CheckUtil.isEmpty(info.netRequestCallback)) {
                        info.netRequestCallback.requestSuccess(e, 500, "", false);
                    }
                }
                KutingshuoLibrary.getInstance().ensureHttpTools();
                e.printStackTrace();
            }
        }
    }


    /**
     * 网络文件下载
     */
    public void downLoadFile(final FileLoadInfo info) {
        // Same flow as request, but it shows the percent dialog and writes to savePath.
        if (null != info.context) {
            if (info.isShowBar && info.context instanceof Activity) {
                // b is false, so the back key handler returns false and does not cancel the
                // download. Only the dialog's cancel button does.
                startPercentProgressBar(info, false, false);
            }
            try {
                if (CheckUtil.isEmpty(KutingshuoLibrary.getInstance().httpTools)) {
                    KutingshuoLibrary.getInstance().initHttpTools();
                }
                KutingshuoLibrary.getInstance().httpTools.download(info.url, info.savePath, false, new HttpCallback() {
                    @Override
                    public void onStart() {
                        Log.i("net onStart");
                    }

                    @Override
                    public void onFinish() {
                        Log.i("net onFinish");
                        closePercentProgressBar(info.isShowBar);
                    }

                    @Override
                    public void onResult(String result) {
                        Log.i("net onResult" + result);
                        // No null check: a download started without netRequestCallback throws here
                        // when it completes.
                        info.netRequestCallback.requestSuccess(null, 200, result, false);
                    }

                    @Override
                    public void onError(Exception e) {
                        info.netRequestCallback.requestSuccess(e, 500, "", false);
                    }

                    @Override
                    public void onErrorFaild(Exception e) {
                        info.netRequestCallback.requestSuccess(e, 300, "", false);
                    }

                    @Override
                    public void onCancelled() {
                        Log.i("net onCancelled");
                        closePercentProgressBar(info.isShowBar);
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        Log.i(total + "net onLoading" + current);
                        // The bar field stays set after the dialog is dismissed. Progress is
                        // therefore drawn into the last percent dialog built, even one no longer
                        // showing.
                        if (percnet_progress_bar != null) {
                            // Percent is current * 100 / total, e.g. total 5000 and current 1250
                            // give 125000 / 5000 = 25. When total equals current the value is total
                            // itself, which the next line clamps to 100. An unknown or non-positive
                            // total gives 0.
                            current = total == current ? current : (total > 0 ? current * 100 / total : 0);
                            // The value is clamped so it never passes 100.
                            current = current < 100 ? current : 100;
                            percnet_progress_bar.setProgress((int) current);
                            // The text shows the clamped percent, e.g. 25%.
                            if (!CheckUtil.isEmpty(dialog_loading_percnet_txt)) {
                                dialog_loading_percnet_txt.setText(current + "%");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (!CheckUtil.isEmpty(info)) {
                    closePercentProgressBar(info.isShowBar);
                    // If starting the download throws, the download queue is also quit before
                    // reporting 500.
                    KutingshuoLibrary.getInstance().httpTools.quitDownloadQueue();
                    if (!CheckUtil.isEmpty(info.netRequestCallback)) {
                        info.netRequestCallback.requestSuccess(e, 500, "", false);
                    }
                }
                KutingshuoLibrary.getInstance().ensureHttpTools();
            }
        }
    }

    /**
     * 网络文件上传
     */
    public void upLoadFile(final FileLoadInfo info) {
        // Unlike request and download, there is no lazy init of httpTools and no try/catch here.
        // Upload needs httpTools to exist already, and any exception goes to the caller.
        if (null != info.context) {
            if (info.isShowBar && info.context instanceof Activity) {
                startPercentProgressBar(info, false, false);
            }
            KutingshuoLibrary.getInstance().httpTools.upload(info.url, info.params, new HttpCallback() {
                @Override
                public void onStart() {
                    Log.i("net onStart");
                }

                @Override
                public void onFinish() {
                    Log.i("net onFinish");
                    closePercentProgressBar(info.isShowBar);
                }

                @Override
                public void onResult(String result) {
                    Log.i("net onResult" + result);
                    info.netRequestCallback.requestSuccess(null, 200, result, false);
                }

                @Override
                public void onError(Exception e) {
                    Log.i("net onError");
                    info.netRequestCallback.requestSuccess(e, 500, "", false);
                }

                @Override
                public void onErrorFaild(Exception e) {
                    info.netRequestCallback.requestSuccess(e, 300, "", false);
                }

                @Override
                public void onCancelled() {
                    Log.i("net onCancelled");
                    closePercentProgressBar(info.isShowBar);
                    // Only uploads report a cancel to the callback, as code 300 with a null
                    // exception.
                    info.netRequestCallback.requestSuccess(null, 300, "", false);
                }

                @Override
                public void onLoading(long total, long current) {
                    Log.i(total + "net onLoading" + current);
                    // Progress is current * 100 / total capped at 100. For example, 300 of 1200
                    // bytes gives 25, and a non-positive total gives 0.
                    if (percnet_progress_bar != null) {
                        // Unlike the download path, this does not update the percent text.
                        percnet_progress_bar.setProgress((int) (total > 0 ? Math.min(current * 100 / total, 100) : 0));
                    }
                }
            });
        }
    }

    /**
     * Single wait dialog shared by every request started through this instance.
     */
    private Dialog progressBarDialog = null;

    /**
     * 开始等待条
     */
    public void startProgressBar(Activity activity, final String msg, final boolean b, final boolean isFull) {
        // The existing dialog is reused only when its context equals the activity's application
        // context. In that branch msg is not reapplied, so the old text remains.
        if (!CheckUtil.isEmpty(progressBarDialog) && progressBarDialog.getContext().equals(activity.getApplicationContext())) {
            progressBarDialog.show();
        } else {
            // Any old dialog is dismissed before the reference is dropped, so it is not left on
            // screen.
            closeProgressBar(true);
            progressBarDialog = null;
            View dialogView = View.inflate(activity, R.layout.dialog_progressbar, null);
            RelayoutViewTool.relayoutViewWithScale(dialogView, Library.screenWidthScale);
            progressBarDialog = DialogManager.getInstance().buildDialog(activity, dialogView, false);
            final TextView layout_desc_loading = (TextView) dialogView.findViewById(R.id.dialog_loading_txt);
            layout_desc_loading.setText(msg);
            // Back closes the dialog only when b is true. Returning false otherwise lets the key
            // take its default handling. request always passes false.
            progressBarDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = true;
                    if (keyCode == KeyEvent.KEYCODE_BACK && b) {
                        closeProgressBar(true);
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * 关闭等待条
     */
    public boolean closeProgressBar(boolean b) {
        // Returns true only when it actually dismissed a showing dialog. With b false it does
        // nothing. The dialog object is kept so it can be reused.
        if (b && !CheckUtil.isEmpty(progressBarDialog) && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The bar and percent text are written by download and upload progress callbacks. They point
     * at views inside the latest percent dialog.
     */
    ProgressBar percnet_progress_bar = null;
    TextView dialog_loading_percnet_txt = null;
    private ProgressDialog progressPercentDialog = null;

    /**
     * 开始文件下载对话框
     */
    private synchronized void startPercentProgressBar(final FileLoadInfo info, final boolean b, final boolean isFull) {
        // A new dialog is built only when none is showing. A second download or upload started
        // meanwhile shares the visible dialog and its progress views.
        if (progressPercentDialog == null || !progressPercentDialog.isShowing()) {
            View dialogView = View.inflate(info.context, R.layout.dialog_percent_progressbar, null);
            RelayoutViewTool.relayoutViewWithScale(dialogView, Library.screenWidthScale);
            progressPercentDialog = DialogManager.getInstance().buildProgressDialog(info.context, dialogView, false);
            TextView percent_cancel = (TextView) dialogView.findViewById(R.id.dialog_loading_percnet_cancel);
            percent_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel swaps the caller's callback for one that only calls
                    // downLoadFileFinishBack on a 200. The HttpCallback reads
                    // info.netRequestCallback when each event arrives, so the caller stops being
                    // notified.
                    info.netRequestCallback = new NetRequestCallback() {
                        @Override
                        public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
                            if (statusCode == 200) {
                                FileLoadInfo.downLoadFileFinishBack(info.savePath);
                            }
                        }
                    };
                    // The queue is quit before the dialog closes, so cancelling stops queued
                    // downloads as well as hiding the dialog.
                    KutingshuoLibrary.getInstance().httpTools.quitDownloadQueue();
                    closePercentProgressBar(true);
                }
            });
            // The text and bar are reset to 0 because these views come from a freshly inflated
            // layout.
            dialog_loading_percnet_txt = (TextView) dialogView.findViewById(R.id.dialog_loading_percnet_txt);
            dialog_loading_percnet_txt.setText("0%");
            percnet_progress_bar = (ProgressBar) dialogView.findViewById(R.id.percnet_progress_bar);
            percnet_progress_bar.setProgress(0);
            progressPercentDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = true;
                    if (keyCode == KeyEvent.KEYCODE_BACK && b) {
                        info.netRequestCallback = new NetRequestCallback() {
                            @Override
                            public void requestSuccess(Exception e, int statusCode, String msg, boolean b) {
                                if (statusCode == 200) {
                                    FileLoadInfo.downLoadFileFinishBack(info.savePath);
                                }
                            }
                        };
                        KutingshuoLibrary.getInstance().httpTools.quitDownloadQueue();
                        closePercentProgressBar(true);
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }
    }

    /**
     * 关闭文件下载对话框
     */
    final synchronized boolean closePercentProgressBar(boolean b) {
        // Synchronized with startPercentProgressBar so closing and rebuilding the dialog do not
        // interleave. Returns true only when a showing dialog was dismissed.
        if (b && progressPercentDialog != null && progressPercentDialog.isShowing()) {
            progressPercentDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 请求返回数据
     */
    public static abstract class NetRequestCallback {
        /**
         * statusCode: 200 success, 300 failure or upload cancel, 500 error. e is
         * null on success and on upload cancel.
         */
        public abstract void requestSuccess(Exception e, int statusCode, String msg, boolean b);
    }
}

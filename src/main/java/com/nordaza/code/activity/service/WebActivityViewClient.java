/*
 * Decides how each navigation in WebActivity's WebView is handled, from the URL text and the
 * WebView's hit test result. Share-scheme links, tapped links and images, and some internal pages
 * open in a new screen through openUrl. Payment and site pages load in place and update
 * activity.url, and payment callbacks also record the outcome and trade number in PayDialogHelper.
 * When a page finishes, it dismisses loading and may replace the screen title once.
 */
package com.nordaza.code.activity.service;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.UrlParamParser;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.ikb.R;

class WebActivityViewClient extends WebViewClient {
    private final WebActivity activity;

    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
        // The hit test describes the element under the last touch. Below, an UNKNOWN_TYPE with an
        // empty extra is treated as a load not caused by tapping a link.
        WebView.HitTestResult localHitTestResult = paramWebView.getHitTestResult();
        if (!CheckUtil.isEmpty(paramString))
        {
            // Share-scheme URLs open through openUrl and never load in this WebView.
            if (paramString.indexOf("sharelistenapp://") >= 0) {
                activity.openUrl(0, true, activity.getString(R.string.app_name), paramString, "");
                return true;
            }

            if (!CheckUtil.isEmpty(localHitTestResult))
            {
                // Success is judged by "result=success" anywhere in the URL. For example, a
                // callback ending "?trade_no=T1&result=success" sets paying to true and the pay
                // tag to "T1", then loads in place.
                if ((paramString.indexOf("listenapp.example/alipay/callback") >= 0) || (paramString.indexOf("learnco.example/pay/callback") >= 0))
                {
                    if (paramString.indexOf("result=success") >= 0)
                        PayDialogHelper.getInstance().setPaying(true);
                    else
                    {
                        PayDialogHelper.getInstance().setPaying(false);
                    }

                    UrlParamParser localUrlParamParser = new UrlParamParser();
                    localUrlParamParser.parseUrl(paramString);
                    PayDialogHelper.getInstance().setPayTag(localUrlParamParser.getParam("trade_no"));

                    activity.url = paramString;
                    paramWebView.loadUrl(paramString);
                    return true;
                }

                // Callback URLs also contain these substrings, so this check must stay after the
                // callback one or the trade number would not be recorded.
                if ((paramString.indexOf("alipay.com") >= 0) || (paramString.indexOf("listenapp.example") >= 0) || (paramString.indexOf("learnco.example/pay/") >= 0))
                {
                    // 支付相关页面，在当前WebView中加载
                    activity.url = paramString;
                    paramWebView.loadUrl(paramString);
                    return true;
                }
                // Taps on anchors, image links, text fields or images open the target in a new
                // screen.
                if ((localHitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE) || (localHitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) || (localHitTestResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) || (localHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE))
                {
                    // 点击链接、图片或输入框，用新页面打开
                    activity.openUrl(0, true, activity.getString(R.string.app_name), paramString, "");
                    return true;
                }
                // Internal /learnco/ pages loaded without a tapped element open in a new screen.
                // This check must precede the next one, which would otherwise load them in place.
                if ((paramString.indexOf("/learnco/") >= 0) && (localHitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) && (CheckUtil.isEmpty(localHitTestResult.getExtra())))
                {
                    // 内部页面，用新页面打开
                    activity.openUrl(0, true, activity.getString(R.string.app_name), paramString, "");
                    return true;
                }
                if ((localHitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) && (CheckUtil.isEmpty(localHitTestResult.getExtra())))
                {
                    // 非点击跳转，直接在当前页面加载
                    activity.url = paramString;
                    paramWebView.loadUrl(paramString);
                    return true;
                }
            }
            else
            {
                if ((paramString.indexOf("alipay.com") >= 0) || (paramString.indexOf("listenapp.example") >= 0) || (paramString.indexOf("learnco.example/pay/") >= 0))
                {
                    // 支付相关页面，在当前WebView中加载
                    activity.url = paramString;
                    paramWebView.loadUrl(paramString);
                    return true;
                }
                if (!CheckUtil.isEmpty(localHitTestResult) && !CheckUtil.isEmpty(localHitTestResult.getExtra())
                        && paramString.indexOf("sharelistenapp://") < 0)
                {
                    activity.url = Token.getInstance().getWebPubInfo(paramString);
                    paramWebView.loadUrl(paramString);
                }
                else
                {
                    // 非法打开，用新页面打开
                    activity.openUrl(0, true, activity.getString(R.string.app_name), paramString, "");
                }
                return true;
            }
        }
        else
        {
            // Returning true for an empty URL cancels the load.
            return true;
        }
        // Reached when a hit test exists but no rule matched, such as a PHONE_TYPE tap. The
        // navigation is cancelled without opening anything.
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
    }

    public void onLoadResource(WebView view, String url)
    {
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The loading indicator is dismissed on every page finish, before any title handling.
        activity.dismissLoading();

        String title = view.getTitle();
        if (CheckUtil.isEmpty(title)) {
            title = activity.getString(R.string.app_name);
        }
        // The page title replaces the screen title only once per activity, and only when no title
        // was passed or the passed title equals the app name. For example, a caller title "Help"
        // is never overwritten.
        if (!activity.titleLoaded)
        {
            if (CheckUtil.isEmpty(activity.title))
            {
                activity.title = title;
                activity.setCenterText(title);
                activity.titleLoaded = true;
            }
            else if (activity.title.compareTo(activity.getString(R.string.app_name)) == 0)
            {
                activity.title = title;
                activity.setCenterText(title);
                activity.titleLoaded = true;
            }
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("error", view + ":" + errorCode + ";:" + description + ":" + failingUrl);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // The default handler cancels the load on an SSL error, after which the error is only
        // logged.
        super.onReceivedSslError(view, handler, error);
        Log.d("error", "" + error);
    }
}

/*
 * Builds the web address for a page kind and the configured application id, through one lazily
 * created shared instance. getWebUrl reads DebugConfig's applicationId on every call, so a change
 * there applies to the next call.
 */
package com.nordaza.code.net;

import com.nordaza.code.debug.DebugConfig;
import com.nordaza.code.util.CheckUtil;

public class WebViewPage {

    private WebViewPage() {

    }

    /**
     * Shared instance: null until the first getInstance call creates it.
     */
    private static WebViewPage webViewPage = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WebViewPage getInstance() {
        if (CheckUtil.isEmpty(webViewPage)) {
            webViewPage = new WebViewPage();
        }
        return webViewPage;
    }

    /**
     * Type 0 to 3 picks one page kind, and a nested switch on the applicationId string picks the
     * variant, e.g. type 2 with "8192" gives the xbz-problem page. An id other than "2048", "4096"
     * or "8192" takes that type's default branch. Any other type, such as 4 or -1, returns the
     * fixed listening address without reading applicationId.
     */
    public String getWebUrl(int type) {
        String url;
        switch (type) {
            case 0:
                // A switch on a String throws NullPointerException when applicationId is null.
                switch (DebugConfig.getInstance().applicationId) {
                    case "2048":
                        url = "http://events.learning.example/all/kb_about.html";
                        break;
                    case "4096":
                        url = "http://events.learning.example/all/bj-about.html";
                        break;
                    case "8192":
                        url = "http://events.learning.example/all/xbz-about.html";
                        break;
                    default:
                        url = "http://events.learning.example/all/kb_about.html";
                        break;
                }
                break;
            case 1:
                switch (DebugConfig.getInstance().applicationId) {
                    case "2048":
                        url = "http://events.learning.example/all/kb_policy.html";
                        break;
                    case "4096":
                        url = "http://events.learning.example/all/policy.html";
                        break;
                    case "8192":
                        url = "http://events.learning.example/all/xbz-policy.html";
                        break;
                    default:
                        url = "http://events.learning.example/all/kb-policy.html";
                        break;
                }
                break;
            case 2:
                switch (DebugConfig.getInstance().applicationId) {
                    case "2048":
                        url = "http://events.learning.example/all/kb_problem.html";
                        break;
                    case "4096":
                        url = "http://events.learning.example/all/bj-problem.html";
                        break;
                    case "8192":
                        url = "http://events.learning.example/all/xbz-problem.html";
                        break;
                    default:
                        url = "http://events.learning.example/all/kb_problem.html";
                        break;
                }
                 break;
            case 3:
                switch (DebugConfig.getInstance().applicationId) {
                    case "2048":
                        url = "http://www.learning.example/i-kid-s-box-xin-shou-zhi-nan.html";
                        break;
                    case "4096":
                        url = "http://www.learning.example/bei-jing-ban-xin-shou-zhi-nan.html";
                        break;
                    case "8192":
                        url = "http://www.learning.example/zhang-shang-xin-biao-zhun-xin-shou-zhi-nan.html";
                        break;
                    default:
                        url = "http://www.learning.example/i-kid-s-box-xin-shou-zhi-nan.html";
                        break;
                }
                break;
            default:
                url = "http://www.listening.example/";
                break;
        }
        return url;
    }

}

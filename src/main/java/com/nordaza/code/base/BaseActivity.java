/*
 * Gives every screen that extends it shared helpers for opening links, network checks, dialogs,
 * sharing, bitmap loading, a short-lived top popup, starting the background service and cleaning
 * text. On each resume it reports to analytics and registers for push, and on each pause it
 * reports again. Popup state is kept per activity and reused between calls. The background
 * drawable and currentType are static, so one screen's value is seen by all others. decodeBitmap
 * writes to the shared KutingshuoLibrary instance when memory runs out.
 */
package com.nordaza.code.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.service.WebActivity;
import com.nordaza.code.model.BookDB.NetUnitModel;
import com.nordaza.code.model.BookDB.NewCourseModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.model.XML.SentenceXML;
import com.nordaza.code.model.entity.BannerEntity;
import com.nordaza.code.net.Token;
import com.nordaza.code.push.PushRegistrar;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.service.UrlParamParser;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IOUtils;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.NetWorkUtil;
import com.nordaza.code.util.NetworkUtils;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.StorageUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base that screens extend to inherit the helpers below; it adds nothing to creation
 * beyond the superclass.
 */
public abstract class BaseActivity extends TitleBarActivity {

    /**
     * Static, so a background loaded by one activity is returned by getBackgroundDrawable in every
     * other one until replaced.
     */
    protected static Drawable backgroundDrawable = null;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FORTY_ONE = 41;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_FOURTEEN = 14;
    /**
     * Shared by all activities; -1 matches none of the TYPE_ constants, so every isType check
     * returns false until setCurrentType is called.
     */
    protected static int currentType = -1;
    public static final int RESULT_NONE = -1;

    public static final String INTENT_RESULT_BACK_KEY = "INTENT_RESULT_BACK";
    public static final int REQUEST_CODE_1108 = 1108;
    public static final int REQUEST_CODE_1100 = 1100;
    public static final int REQUEST_CODE_1101 = 1101;
    public static final int REQUEST_CODE_1102 = 1102;
    public static final int REQUEST_CODE_1103 = 1103;
    public static final int REQUEST_CODE_1104 = 1104;
    public static final int REQUEST_CODE_11082 = 1108;
    public static final int REQUEST_CODE_1105 = 1105;
    public static final int REQUEST_CODE_1106 = 1106;
    public static final int REQUEST_CODE_1107 = 1107;

    /**
     * Gets first chance at URLs carrying the app's own scheme in openUrl.
     */
    protected UrlParamParser customSchemeHandler = new UrlParamParser();
    /**
     * Per-instance counterpart of currentType, read by the isUserType checks; -1 matches none of
     * them.
     */
    protected int userType = -1;

    public PopupWindow popupWindow = null;
    public View popupView = null;
    public TextView popupMsgView = null;
    /**
     * The thread that must fire for the current tip to auto-dismiss; replaced on each auto-dismiss
     * tip so older threads are ignored.
     */
    protected DismissPopupThread dismissThread = null;
    /**
     * Created lazily on the thread that first calls showPopupWithAutoDismiss and bound to that
     * thread's looper, so dismissPopup runs there.
     */
    protected PopupDismissHandler popupHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 单按钮对话框的回调 */
    public interface OnNegativeButtonClickListener {
        void onNegativeButtonClick(View view);
    }

    /** 双按钮对话框的回调 */
    public interface OnNegativeOrPositiveButtonClickListener {
        void onNegativeButtonClick(View view);

        void onPositiveButtonClick(View view);
    }

    // *******************实现数据统计*********************
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so push registration is retried each time a screen comes to the
        // front.
        MobclickAgent.b(this);
        PushAgent.a(this).j();
        PushRegistrar.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    // *******************结束数据统计*********************

    public static class BookBundle {
        /**
         * Holder for one book's sentences, unit and courses; each field starts non-null so callers
         * can add to it without checks.
         */
        public List<SentenceXML> sentences = new ArrayList<SentenceXML>();
        public NetUnitModel netUnit = new NetUnitModel();
        public List<NewCourseModel> newCourses = new ArrayList<NewCourseModel>();
    }

    public void openUrl(int typeTag, boolean rightFlag, String title,
                        String url, String imgUrl) {
        if (!CheckUtil.isEmpty(url)) {
            if (url.indexOf("sharekutingshuo://") >= 0
                    && customSchemeHandler.handleUrl(this, url)) {
                return;
            }
            switch (typeTag) {
                // typeTag 0 opens the in-app web page with the title, share flag and image; any
                // other tag hands the URL to whatever app handles ACTION_VIEW.
                case 0:
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("web_share", rightFlag);
                    intent.putExtra("web_url", url);
                    intent.putExtra("web_img", imgUrl);
                    startActivity(intent);
                    break;
                default:
                    Intent loadIntent = new Intent();
                    loadIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    loadIntent.setData(content_url);
                    try {
                        startActivity(loadIntent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this URL; nothing is opened.
                    }
                    break;
            }
        }
    }

    /**
     * 检查是否有网络
     *
     * @return
     */
    protected boolean checkNetworkOrShowDialog() {
        boolean connected = true;
        // Returns false and shows a one-button dialog when offline; callers should stop their
        // network work on false.
        if (!NetWorkUtil.checkNetworkConnection(this)) {
            connected = false;
            DialogManager.getInstance().showNetErrorDialog(this, "请打开网络连接",
                    "知道了", R.layout.dialog_msg, true, true);
        }
        return connected;
    }

    /**
     * 播放时间格式，格式为 分:秒
     *
     * @param durationMillis
     * @return
     */
    public String formatDuration(int durationMillis) {
        // Truncates to whole seconds with no zero padding: 125999 ms gives 125 s, so min 2 and sec
        // 5, shown as "2:5".
        int d = durationMillis / 1000;
        int min = d / 60;
        int sec = d % 60;
        return min + ":" + sec;
    }

    class DismissPopupThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Tip stays for 2000 ms. The thread passes itself as the message object so the
                // handler can tell whether it is still the current dismissThread.
                Thread.sleep(2000);
                popupHandler.sendMessage(popupHandler
                        .obtainMessage(TYPE_FOURTEEN, this));

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public class PopupDismissHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only TYPE_FOURTEEN from the latest tip's thread is acted on; other messages are ignored.
            switch (msg.what) {
                case TYPE_FOURTEEN:
                    if (msg.obj == dismissThread) {
                        dismissPopup();
                    }
                    break;
            }
        }
    }

    /**
     * 套餐购买判断
     */
    public void showBuyBookDialog() {
        Drawable draw = null;
        // The stored asset file name selects the cover image; draw stays null if no name is stored
        // or the asset cannot be opened, and the dialog is still shown.
        String bookImgName = PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_IMG", "");
        InputStream inputStream = null;
        try {
            if (!CheckUtil.isEmpty(bookImgName)) {
                inputStream = BaseActivity.this.getAssets().open("bookimg/" + bookImgName);
                draw = Drawable.createFromStream(inputStream,
                        PreferencesUtil.getPreferences("USER_CHOOSE_BOOK_NAME_IMG", "img"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Runs on success or failure, so the asset stream is closed even when decoding throws.
            IOUtils.closeQuietly(inputStream);
        }
        // The message is built from the stored book name and grade followed by a question mark.
        DialogManager.getInstance().showPayDialog(
                BaseActivity.this,
                "购买提示",
                "花费"
                        + Html.fromHtml("<font color='#5ECFB9'>Y12.0<font>")
                        + "购买"
                        + PreferencesUtil.getPreferences(
                        "USER_CHOOSE_BOOK_NAME", "")
                        + PreferencesUtil.getPreferences(
                        "USER_CHOOSE_BOOK_NAME_GRADE", "") + "吗？", draw,
                "取消购买", "买买买", new OnNegativeOrPositiveButtonClickListener() {
                    @Override
                    public void onNegativeButtonClick(View view) {

                    }

                    @Override
                    public void onPositiveButtonClick(View view) {

                    }
                });
    }


    /**
     * @param title WiFi下的标题
     */
    protected void showWifiDownloadDialog(String title, String msg) {
        // On Wi-Fi the given title and message are shown. On mobile data a fixed
        // confirmation text is shown instead.
        boolean isWifi = NetworkUtils.isWifiConnected(this);

        DialogManager.getInstance().showDialog(
                this,
                isWifi ? title : "网络确认",
                isWifi ? msg : "当前用的是流量是否确认下载",
                null,
                "下载",
                "取消", new OnNegativeOrPositiveButtonClickListener() {

                    @Override
                    public void onPositiveButtonClick(View view) {

                    }

                    @Override
                    public void onNegativeButtonClick(View view) {

                    }
                });
    }

    /**
     * result is parsed into a UserMsgModel; only when CheckCodeMsg passes does the user get stored
     * and the main screen open, otherwise nothing happens.
     */
    protected void handleLoginResult(String result) {
        UserMsgModel userMsg = ModelParser.parseModel(result,
                UserMsgModel.class);
        if (userMsg.CheckCodeMsg()) {
            // The user is stored in the Token singleton and persisted before the main screen
            // starts, so that screen already sees the logged-in user.
            Token.getInstance().userMsgModel = userMsg.data;
            Token.getInstance().userMsgModel.putUserMsg();

            // 跳转主界面
            BaseActivity.this.startActivity(new Intent(BaseActivity.this,
                    CActivityGroup.class));
            // Finishing removes this screen from the back stack, so Back from the main screen does
            // not return here.
            BaseActivity.this.finish();
        }
    }

    // 发送展示不同页面消息
    public void sendPageChangeBroadcast(int pageTag) {
        // The action name doubles as the extra key; receivers read the page tag as an int under
        // "action_change_page".
        Intent intent = new Intent("action_change_page");
        intent.putExtra("action_change_page", pageTag);
        sendBroadcast(intent);
    }

    public void setResultBack(int requestCode, boolean back) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESULT_BACK_KEY, back);
        // requestCode is passed as the result code, so the caller receives it as resultCode in
        // onActivityResult, with a boolean under INTENT_RESULT_BACK_KEY.
        setResult(requestCode, intent);
    }

    protected void setResultString(int requestCode, String result) {
        Intent intent = new Intent();
        // Same key as setResultBack but a String value, so the receiver must know which variant
        // was used to read it with the right getter.
        intent.putExtra(INTENT_RESULT_BACK_KEY, result);
        setResult(requestCode, intent);
    }

    // *********************加载背景********************************//

    /**
     * 加载背景
     *
     * @param backgroundName 背景图片名称
     */
    public void loadBackground(String backgroundName) {
        // Name is appended directly to the app data path, so it must be a plain file name without
        // a leading slash.
        Bitmap bitmap = decodeBitmap(true, KutingshuoLibrary.getInstance()
                .getAppDataPath() + backgroundName);
        backgroundDrawable = new BitmapDrawable(bitmap);
    }

    public static Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    /**
     * 加载图片
     *
     * @param path 路径
     * @return drawalble
     */
    public Drawable loadDrawable(String path) {
        // Same as createDrawable(true, path); returns null when decoding fails.
        Bitmap bitmap = decodeBitmap(true, path);
        if (!CheckUtil.isEmpty(bitmap)) {
            return new BitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    public Drawable createDrawable(boolean useHQ, String path) {
        Bitmap bitmap = decodeBitmap(useHQ, path);
        if (!CheckUtil.isEmpty(bitmap)) {
            return new BitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null path, a missing file, out of memory or any other exception; callers
     * must handle null.
     */
    public static Bitmap decodeBitmap(boolean useHQ, String path) {
        Bitmap bitmap = null;
        if (path != null) {
            InputStream is = null;
            try {
                is = StorageUtil.openInputStream(path);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decodes full pixels, not just the dimensions.
                opts.inJustDecodeBounds = false;
                // 8888 needs both the library to be enabled and useHQ; otherwise 4444 halves
                // memory per pixel at lower color depth.
                if (KutingshuoLibrary.getInstance().isEnabled() && useHQ) {
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                } else {
                    opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                }
                bitmap = BitmapFactory.decodeStream(is, null, opts);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                // Out-of-memory is remembered in memory and in preferences under
                // "PMEMORY_CAN_USED", so later runs can act on it.
                KutingshuoLibrary.getInstance().memoryCanUsed = false;
                PreferencesUtil.putPreferences("PMEMORY_CAN_USED", false);

            } catch (Exception e) {
                Log.e("test", e.toString());

            } finally {
                IOUtils.closeQuietly(is);
            }
        }

        return bitmap;
    }

    // ***************数据**************//

    public String getProgressText(int num) {
        String baseText = getResources().getString(
                R.string.study_score_progressbar_text);
        // Adds one to three dots cycling with num: 1 gives ".", 2 "..", 3 "...", 4 "." again; num
        // below 1 adds none.
        if (num >= 1) {
            switch (num % 3) {
                case 0:
                    baseText += "...";
                    break;
                case 1:
                    baseText += ".";
                    break;
                case 2:
                    baseText += "..";
                    break;
            }
        }
        return baseText;
    }

    // *****************PopupWindow******************

    /**
     * 显示弹窗
     */
    public void showPopup(String intro, View view, int popHeight) {
        try {
            // The popup and its views are built once per activity and reused, so later calls only
            // change the text and show it again.
            if (popupWindow == null) {
                popupView = LayoutInflater.from(this).inflate(
                        R.layout.popupwindow_layout, null);
                popupMsgView = (TextView) popupView
                        .findViewById(R.id.popup_msg_tv);
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

            }
            popupMsgView.setText(intro);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // Anchored to the top of the window holding view, 120 pixels down, across the full
            // width.
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 120);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹窗
     */
    public void showPopupInContext(Context context, String intro, View view) {
        try {
            if (popupWindow == null) {
                // The given context only matters on the first call; later calls reuse the popup
                // inflated then.
                popupView = LayoutInflater.from(context).inflate(
                        R.layout.popupwindow_layout, null);
                popupMsgView = (TextView) popupView
                        .findViewById(R.id.popup_msg_tv);
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

            }
            popupMsgView.setText(intro);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 120);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPopupShowing() {
        // False when the popup was never created.
        return (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing());
    }

    public void dismissPopup() {
        if (!CheckUtil.isEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopupWithAutoDismiss(Context context, String intro, View view) {
        // A new tip is ignored while one is showing, so an older timer cannot cut a newer tip
        // short.
        if (!isPopupShowing()) {
            showPopupInContext(context, intro, view);
            if (CheckUtil.isEmpty(popupHandler)) {
                popupHandler = new PopupDismissHandler();
            }
            // A fresh thread per tip; replacing dismissThread makes any earlier thread's message a
            // no-op in the handler.
            dismissThread = new DismissPopupThread();
            dismissThread.start();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // True if any one of the three checks passes.
        return NetworkUtils.isConnectNetwork(context)
                || NetworkUtils.isWifiConnected(context)
                || NetworkUtils.isWap(context);
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** One-button hint about the network; a non-Activity context gets a toast instead. */
    public static void showNetStatusDialog(Context context, String msg) {
        if (context instanceof Activity) {
            DialogManager.getInstance().showHintDialog((Activity) context, true,
                    null, "", msg, "知道了", (DialogManager.DialogCallback) null);
        } else {
            showMessage(context, msg);
        }
    }

    /** Hands a share link for the resource to the system share chooser. */
    public static void showShareDialog(Activity activity, BannerEntity.ListenShareEntity entity,
                                       String resourceId, int type, String unitId) {
        // With type 3, resourceId "r1", unitId "u2" and entity id "s9" the params are
        // "3&id=r1&unit=u2&share=s9".
        startShare(activity, type + "&id=" + resourceId + "&unit=" + unitId
                + "&share=" + entity.getId());
    }

    /**
     * Empty until setPageType is called, so shareResource then sends "&page=" with no value.
     */
    protected String pageType = "";

    public void setPageType(Activity activity, String type) {
        pageType = type;
    }

    public void shareResource(int type, String resourceType, String resourceId) {
        // Uses this activity and the stored pageType; the params take the same "type&id=..." form
        // as showShareDialog.
        startShare(this, type + "&id=" + resourceId + "&resource=" + resourceType
                + "&page=" + pageType);
    }

    private static void startShare(Activity activity, String params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares plain text: the share scheme, then "data/type=", then the caller's params.
        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_SCHEME + "data/type=" + params);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void showKnownDialog(BaseActivity context, String msg) {
        // One-button hint whose button only closes it.
        DialogManager.getInstance().showHintDialog(context, true,
                null, "", msg, "知道了", new OnNegativeButtonClickListener() {
                    @Override
                    public void onNegativeButtonClick(View view) {

                    }
                });
    }

    /**
     * Same hint as showKnownDialog for a FragmentActivity that is not a BaseActivity.
     */
    public static void showKnownDialogFragment(FragmentActivity context, String msg) {
        DialogManager.getInstance().showHintDialog(context, true,
                null, "", msg, "知道了", new OnNegativeButtonClickListener() {
                    @Override
                    public void onNegativeButtonClick(View view) {

                    }
                });
    }

    /*************** 启动Service *******************/

    public void startSyncService() {
        // Start type 1000 and unit item -1 are read by ServiceKTS to pick its task; the library
        // context keeps the intent independent of this activity.
        Intent intent = new Intent(KutingshuoLibrary.getInstance(),
                ServiceKTS.class);
        intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 1000);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_ITEM_KEY, -1);
        startService(intent);
    }

    public void startBackgroundService() {
        Intent intent = new Intent(KutingshuoLibrary.getInstance(),
                ServiceKTS.class);
        // Same as startSyncService but with start type 1004.
        intent.putExtra(AppConstants.SERVICE_START_TYPE_KEY, 1004);
        intent.putExtra(AppConstants.LOOKANDSAY_READING_UNIT_ITEM_KEY, -1);
        startService(intent);
    }

    // ********************************************
    public static String collapseSpaces(String text) {
        // Three halving passes: a run of up to 8 spaces becomes one, while 9 become 5, then 3,
        // then 2.
        return text.replace("  ", " ").replace("  ", " ").replace("  ", " ");
    }

    public static String stripPunctuation(String text) {
        // "..." becomes a space before single dots are removed, so "Wait...what?" becomes "Wait
        // what" instead of "Waitwhat".
        text = text.replace("...", " ").replace(".", "").replace(",", "")
                .replace("?", "").replace("!", "").replace("/", "")
                .replace("=", "").replace("—", "").replace("@", "")
                .replace("\"", "");
        text = collapseSpaces(text);
        // Only one trailing space is removed, after collapsing, so "Hi !" ends as "Hi".
        if (text.endsWith(" ")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Sets the type for all activities at once; the return value is always false.
     */
    public static boolean setCurrentType(int type) {
        currentType = type;
        return false;
    }

    public int getCurrentType() {
        return currentType;
    }

    public static boolean isTypeZeroOrSeven() {
        return (currentType == TYPE_ZERO || TYPE_SEVEN == currentType);
    }

    public static boolean isTypeOneOrThirteen() {
        return (TYPE_ONE == currentType || TYPE_THIRTEEN == currentType);
    }

    public static boolean isTypeTwoFourOrFortyOne() {
        return (currentType == TYPE_TWO || TYPE_FOUR == currentType || TYPE_FORTY_ONE == currentType);
    }

    public static boolean isTypeThreeOrSix() {
        return (currentType == TYPE_THREE || currentType == TYPE_SIX);
    }

    public boolean isUserTypeA() {
        // Covers the same values as isTypeZeroOrSeven and isTypeOneOrThirteen together, but checks
        // this screen's userType.
        return (userType == TYPE_ZERO || TYPE_ONE == userType || TYPE_SEVEN == userType || TYPE_THIRTEEN == userType);
    }

    public boolean isUserTypeB() {
        // Same values as isTypeTwoFourOrFortyOne, applied to userType.
        return (userType == TYPE_TWO || TYPE_FOUR == userType || TYPE_FORTY_ONE == userType);
    }

    public boolean isUserTypeC() {
        // Same values as isTypeThreeOrSix, applied to userType.
        return (userType == TYPE_THREE || userType == TYPE_SIX);
    }

}

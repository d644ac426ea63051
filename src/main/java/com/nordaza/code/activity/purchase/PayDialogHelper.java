/*
 * Builds and shows a bottom-anchored payment dialog with Alipay, WeChat Pay and cancel buttons,
 * and keeps payment status in static fields. show inflates and scales the layout, creates the
 * dialog, then wires each button to a listener that hides the dialog through the static dialog
 * field. The payment state, pending entity, paying flag and tag are plain static values set by
 * callers. WechatPayCallback sets payState to done after a 200 reply.
 */
package com.nordaza.code.activity.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.PayEntity;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

/**
 * Payment dialog helper.
 */
public class PayDialogHelper {

    /** 待支付状态 **/
    public static final int PAY_STATE_NONE = 0;
    /** 等待校验支付 **/
    public static final int PAY_STATE_PENDING = 1;
    /** 支付完成 **/
    public static final int PAY_STATE_DONE = 2;
    /**
     * Shared by all callers and expected to hold one of the three PAY_STATE constants.
     */
    public static int payState = PAY_STATE_NONE;

    /** 支付宝 **/
    public static final int PAY_TYPE_ALIPAY = 1;
    /** 微信 **/
    public static final int PAY_TYPE_WECHAT = 2;

    private static PayDialogHelper instance = null;
    /**
     * Package-visible so the button listeners can hide it. Each call to show replaces it.
     */
    static Dialog dialog = null;

    //支付单实体
    private static PayEntity payEntity = null;

    //是否正在支付
    public static boolean paying = false;

    //支付标识
    public static String payTag = "";

    /** 显示支付框 **/
    public static void show(Activity activity, String bookId, String bookMoney) {
        // When CheckUtil reports the activity as empty, nothing is built or shown.
        if (CheckUtil.isEmpty(activity)) {
            return;
        }

        staticDialog(activity,bookId, bookMoney);

    }

    //静态支付框
    private static void staticDialog(final Activity a, final String bookId, String money) {
        View view = View.inflate(a, R.layout.pay_dialog, null);
        RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
        dialog = createDialog(a, view, false);

        // These lookups go through the dialog and succeed because createDialog has already set the
        // custom view as the window content.
        Button alibtn = (Button)dialog.findViewById(R.id.pay_dialog_ali_btn);
        Button wxbtn = (Button)dialog.findViewById(R.id.pay_dialog_wechat_btn);
        Button cancelBtn = (Button)dialog.findViewById(R.id.pay_dialog_cancel_btn);

        //设置支付的信息
        if(!CheckUtil.isEmpty(money)){
            TextView title = (TextView)dialog.findViewById(R.id.pay_dialog_title);
            // Example: money "30" gives the title 开通课本需要￥30元. With empty money, the layout's own
            // title text stays.
            title.setText("开通课本需要￥"+money+"元");
        }

        alibtn.setOnClickListener(new AlipayClickListener(a, bookId));
        wxbtn.setOnClickListener(new WechatPayClickListener(a, bookId));
        cancelBtn.setOnClickListener(new DismissDialogListener());
        dialog.show();
    }

    private static Dialog createDialog(final Context c, final View v, final boolean isCancel) {
        // Passing -1 for gravity and animation skips both optional settings, because only a
        // gravity of 0 or more and an animation id above 0 are applied.
        return createStyledDialog(c, v, -1, -1, isCancel);
    }

    //创建Dialog
    private static Dialog createStyledDialog(final Context c, final View v, final int gravity, final int animationResId, final boolean isCancel) {
        AlertDialog dialog;
        // A restricted context gets no dialog, and null is returned.
        if (c.isRestricted()) {
            dialog = null;
        } else {
            dialog = new AlertDialog.Builder(c).create();
            Window window = dialog.getWindow();
            if (gravity >= 0) {
                window.setGravity(gravity);
            }
            if (animationResId > 0) {
                window.setWindowAnimations(animationResId);
            }

            // show runs before setContentView because AlertDialog installs its own content when
            // first shown, which would replace a view set earlier.
            if (!CheckUtil.isEmpty(dialog)) {
                dialog.show();
            }

            window.setContentView(v);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width becomes the full screen width from Library.displayMetrics. The bottom
            // gravity and pay animation set next override anything applied from the optional
            // parameters.
            attributes.width = Library.displayMetrics.widthPixels;
            window.setAttributes(attributes);

            //底部弹出
            window.setGravity(Gravity.BOTTOM);
            //窗体动画
            window.setWindowAnimations(R.style.pay_dialog_animation);

            //点击空白区域是否关闭
            dialog.setCanceledOnTouchOutside(isCancel);

            Log.d("===========library==========", "buildDialog: " + dialog.isShowing());
        }
        return dialog;
    }

    /**
     * Returns a fresh instance when no dialog exists, otherwise the stored instance field.
     */
    public static synchronized PayDialogHelper getInstance() {
        if (CheckUtil.isEmpty(dialog)) {
            return new PayDialogHelper();
        }
        return instance;
    }

    public static PayDialogHelper peekInstance() {
        return instance;
    }

    /**
     * Appends the current time in milliseconds to url. A null url yields just the number, so
     * "a?t=" becomes "a?t=" followed by the millisecond count.
     */
    private static String appendTimestamp(String url) {
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return url + System.currentTimeMillis();
    }

    public static void setPayEntity(PayEntity payEntity) {
        PayDialogHelper.payEntity = payEntity;
    }

    public static void setPaying(boolean paying) {
        PayDialogHelper.paying = paying;
    }

    public static boolean isPaying() {
        return paying;
    }

    public static String getPayTag() {
        return payTag;
    }

    public static void setPayTag(String payTag) {
        PayDialogHelper.payTag = payTag;
    }
}

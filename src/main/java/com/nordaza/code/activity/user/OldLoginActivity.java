/*
 * Login screen for account and password, with links to password recovery and registration, plus
 * third-party and alternate login entries that onCreate hides. Password login and the base class's
 * third-party path (doOtherLogin) both end in handleLoginResponse, which replaces the stored user,
 * starts ServiceKTS and calls handleLoginSuccess. A user whose profile already has a mobile number
 * and nickname then goes through loadStudyBook, which saves the server's book choices and opens
 * the main activity group, or the book chooser when none come back; otherwise profile completion
 * opens. The first visit shows an agreement dialog, and the back key ends the process after a
 * second press within two seconds.
 */
package com.nordaza.code.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.CActivityGroup;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.activity.service.CurrentPersonActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.BookDB.NetBookModel;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ikb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 *
 */
public class OldLoginActivity extends BaseOtherLoginActivity implements View.OnClickListener {
    private EditText userIdEdit = null;
    private EditText passwordEdit = null;
    private TextView loginButton = null;
    private TextView registerButton = null;
    private TextView forgetPwdButton = null;
    private ImageView clearUserIdButton = null;
    private ImageView clearPasswordButton = null;
    private ImageView fltrpLoginIcon = null;
    protected RelativeLayout loginLayout = null;
    private LoginHelper loginHelper;

    /**
     * Shows the clear button on focus only if the id field already has non-blank text, and always
     * hides it when focus leaves, so only the focused field can show its clear button.
     */
    public View.OnFocusChangeListener userIdFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String userName = userIdEdit.getText().toString().trim();
                if (userName.length() > 0) {
                    clearUserIdButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearUserIdButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Keeps the id clear button in step with the text while typing; whitespace-only text counts as
     * empty because the value is trimmed.
     */
    public TextWatcher userIdWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String userId = userIdEdit.getText().toString().trim();
            if (userId.length() > 0) {
                clearUserIdButton.setVisibility(View.VISIBLE);
            } else {
                clearUserIdButton.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Applies the id focus rule to the password field and its clear button.
     */
    public View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String userPwd = passwordEdit.getText().toString().trim();
                if (userPwd.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Mirrors the id watcher for the password field.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String userPwd = passwordEdit.getText().toString().trim();
            if (userPwd.length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posting message 1 from the not-installed callback moves the tip onto the thread that created
     * this handler, the main thread the activity is built on, so that callback may run on any
     * thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showTip(OldLoginActivity.this, "请安装微信客户端", loginLayout);
                    break;
            }

        }
    };

    /**
     * Set by loadStudyBook when a type 4 book arrives and never reset, so it stays true for the
     * rest of this activity's life.
     */
    private boolean hasListenBook = false;

    /**
     * Shows the not-installed tip directly, without going through messageHandler as the inline
     * callback in onClick does.
     */
    public BaseOtherLoginActivity.LoginCallback wechatNotInstalledCallback = new BaseOtherLoginActivity.LoginCallback() {
        @Override
        public void onClientNotInstalled() {
            showTip(OldLoginActivity.this, "请安装微信客户端", loginLayout);
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.user_load_activity);
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        userIdEdit = (EditText) findViewById(R.id.user_login_id_edit);
        userIdEdit.addTextChangedListener(userIdWatcher);
        userIdEdit.setOnFocusChangeListener(userIdFocusListener);
        passwordEdit = (EditText) findViewById(R.id.user_login_pass_edit);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(passwordFocusListener);
        fltrpLoginIcon = (ImageView) findViewById(R.id.fltrp_login_iv);
        fltrpLoginIcon.setOnClickListener(this);
        loginButton = (TextView) findViewById(R.id.user_login_bt);
        loginButton.setOnClickListener(this);
        forgetPwdButton = (TextView) findViewById(R.id.tv_login_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.register_bt);
        registerButton.setOnClickListener(this);
        clearUserIdButton = (ImageView) findViewById(R.id.iv_login_username_clean);
        clearUserIdButton.setOnClickListener(this);
        clearPasswordButton = (ImageView) findViewById(R.id.iv_login_password_clean);
        clearPasswordButton.setOnClickListener(this);
        activityState = new ActivityState();
        // 第三方登录以及快捷登录
        findViewById(R.id.qq_login_iv).setOnClickListener(this);
        findViewById(R.id.weixin_login_iv).setOnClickListener(this);
        // Both third-party entries keep their click listeners but are hidden, as are the alternate
        // login icon and its layout below, so making a view visible again is enough to bring its
        // onClick branch back into use.
        findViewById(R.id.qq_login_iv).setVisibility(View.GONE);
        findViewById(R.id.weixin_login_iv).setVisibility(View.GONE);

        findViewById(R.id.forget_pwd_and_register_layout).setVisibility(View.VISIBLE);
        fltrpLoginIcon.setVisibility(View.GONE);
        findViewById(R.id.other_login_layout).setVisibility(View.GONE);

        checkServiceAgreement();
    }

    /**
     * The agreement flag defaults to false, so the dialog appears until the user agrees once;
     * agreeing stores true so later visits skip it, while disagreeing closes the screen without
     * storing anything.
     */
    private void checkServiceAgreement() {
        if (!PreferencesUtil.getPreferences("is_agree_service_agreement", false).booleanValue()) {
            DialogManager.getInstance().showAgreementDialog(OldLoginActivity.this, new DialogManager.AgreementListener() {
                @Override
                public void onAgree() {
                    PreferencesUtil.putPreferences("is_agree_service_agreement", true);
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void doOtherLogin(String openId, String token) {
        // Uses the same mode 1 as password login, plus the loginType that the third-party branch
        // of onClick set before calling otherLogin; the reply goes through the shared
        // handleLoginResponse.
        NetLoading.getInstance().getUserOtherLogin(this, 1, openId, token, loginType,
                new RequestInfo.NetRequestCallback() {
                    @Override
                    public void requestSuccess(Exception exception, int statusCode, String response, boolean isCache) {
                        handleLoginResponse(statusCode, response);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_username_clean:
                userIdEdit.setText("");
                clearUserIdButton.setVisibility(View.GONE);
                break;
            case R.id.iv_login_password_clean:
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.GONE);
                break;
            case R.id.user_login_bt:
                final String userName = userIdEdit.getText().toString();
                final String userPwd = passwordEdit.getText().toString();
                // Checked in order: a missing id is reported before a missing password, and the
                // network check runs only when both are present.
                if (CheckUtil.isEmpty(userName)) {
                    showTip(OldLoginActivity.this, "要输入帐号哦", loginLayout);
                } else if (CheckUtil.isEmpty(userPwd)) {
                    showTip(OldLoginActivity.this, "要输入密码哦", loginLayout);
                } else {
                    // Offline, a hint dialog whose callbacks do nothing replaces the request, and
                    // no state changes.
                    if (!isNetworkAvailable(this)) {
                        DialogManager.getInstance().showHintDialog(OldLoginActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new DialogManager.DialogCallback() {
                            @Override
                            public void clickOk(String content) {

                            }

                            @Override
                            public void clickCancel() {

                            }
                        });
                    } else {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                        // Sends mode 1 with the untrimmed id and password; the reply is handled by
                        // handleLoginResponse, which third-party login shares.
                        NetLoading.getInstance().getUserLogin(this, 1, userName, userPwd, new RequestInfo.NetRequestCallback() {
                            @Override
                            public void requestSuccess(Exception exception, int statusCode, String response, boolean isCache) {
                                handleLoginResponse(statusCode, response);
                            }
                        });
                    }

                }
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.register_bt:
                // Started for request code 1107 so that a completed registration can close this
                // screen through onActivityResult.
                Intent intent1 = new Intent(this, NewRegisterActivity.class);
                intent1.putExtra("WHO_LOAD", "student");
                startActivityForResult(intent1, 1107);
                break;
            case R.id.qq_login_iv:
                // QQ登录
                loginType = 1;
                otherLogin(new QQ(this),
                        null, null, -1);
                break;
            case R.id.weixin_login_iv:
                // 微信登录
                loginType = 3;
                otherLogin(new Wechat(this),
                        new LoginCallback() {

                            @Override
                            public void onClientNotInstalled() {
                                messageHandler.sendMessage(messageHandler
                                        .obtainMessage(1));
                            }
                        }, null, 0);
                break;
            case R.id.fltrp_login_iv:
                // The alternate login screen opens only when the network is up; offline, the same
                // hint dialog as password login is shown.
                if (!isNetworkAvailable(this)) {
                    DialogManager.getInstance().showHintDialog(OldLoginActivity.this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了", new DialogManager.DialogCallback() {
                        @Override
                        public void clickOk(String content) {

                        }

                        @Override
                        public void clickCancel() {

                        }
                    });
                } else {
                    startActivity(new Intent(OldLoginActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 1107 with INTENT_RESULT_BACK true
        // means registration has already moved the user on, so this screen finishes, while a false
        // flag, as sent when registration is abandoned, leaves it open.
        switch (resultCode) {
            case 1107:
                boolean flag = data.getBooleanExtra("INTENT_RESULT_BACK", false);
                if (flag) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleLoginResponse(int statusCode, String response) {
        if (statusCode == 200) {
            UserMsgModel loginmsg = ModelParser.parseModel(response, UserMsgModel.class);
            // A null parsed model and a failed CheckCode both show the wrong account or password
            // tip; any non-200 status shows the busy tip instead.
            if (!CheckUtil.isEmpty(loginmsg) && loginmsg.CheckCode()) {
                Token.getInstance().userMsgModel = loginmsg.data;
                // Stored user data is cleared before the new user is written; then the analytics
                // sign-in, ServiceKTS with action 998 and handleLoginSuccess all run on the new
                // user held in Token.
                UserMsgModel.clearUserMsg();
                Token.getInstance().userMsgModel.putUserMsg();
                MobclickAgent.onProfileSignIn(Token.getInstance().userMsgModel.getId());
                Intent serviceIntent = new Intent(KutingshuoLibrary.appContext, ServiceKTS.class);
                serviceIntent.putExtra(IntentKeys.SERVICE_ACTION,
                        998);
                startService(serviceIntent);
                handleLoginSuccess(this);
                // With mobile and nickname both present the books are loaded; otherwise profile
                // completion opens with back disabled, and this screen finishes.
                if (!CheckUtil.isEmpty(Token.getInstance().userMsgModel.getMobile())
                        && !CheckUtil.isEmpty(Token.getInstance().userMsgModel.getNickname())) {
                    loadStudyBook();
                } else {
                    Intent intent = new Intent(this, CurrentPersonActivity.class);
                    intent.putExtra("USER_PHONE_LOGIN", loginmsg.data.getMobile());
                    intent.putExtra("USER_NICKNAME", loginmsg.data.getNickname());
                    intent.putExtra(IntentKeys.CAN_GO_BACK, false);
                    startActivity(intent);
                    finish();
                }
            } else {
                showTip(this, "帐号或密码错啦", loginLayout);
            }
        } else {
            showTip(this, "服务器繁忙,请稍后重试", loginLayout);
        }
    }

    /**
     * Fetches the user's books and sorts them by type: type 4 is saved as the listening book,
     * types 0 and 1 are saved as chosen textbooks and have their unit lists fetched when they
     * carry an id, and any other type is ignored.
     */
    private void loadStudyBook() {
        NetLoading.getInstance().getNewStudyBook(
                OldLoginActivity.this, new RequestInfo.NetRequestCallback() {

                    @Override
                    public void requestSuccess(Exception exception, int statusCode,
                            String response, boolean isCache) {
                        if (statusCode == 200) {
                            NetBookModel netBookModel = ModelParser.parseModel(
                                    response, NetBookModel.class);
                            if (!CheckUtil.isEmpty(netBookModel) && netBookModel.CheckCode()
                                    && !CheckUtil.isEmpty(netBookModel.data)) {
                                // For example, books of types 4, 1 and 2 save the first as the
                                // listening book, save the second and fetch its units, and skip
                                // the third; since a type 4 arrived, refreshListenData is not
                                // called.
                                for (int i = 0; i < netBookModel.data.size(); i++) {
                                    NetBookModel n = netBookModel.data.get(i);
                                    // compareTo(...) == 0 here is plain string equality with the
                                    // type code.
                                    if (n.getType().compareTo("4") == 0) {
                                        // 听课本
                                        hasListenBook = true;
                                        NetBookModel.saveListenData(n);
                                    } else if (n.getType()
                                            .compareTo("0") == 0
                                            || n.getType()
                                            .compareTo("1") == 0) {
                                        // 课本 读写
                                        NetBookModel.saveChooseBookMsg(n);
                                        String bookId = n.getId();
                                        if (!CheckUtil.isEmpty(bookId)) {
                                            NetBookModel.getUnitList(bookId);
                                        }
                                    }
                                }

                                // 无听课本则用默认
                                if (!hasListenBook) {
                                    NetBookModel.refreshListenData();
                                }

                                // 保存本地后，直接进入分课程界面
                                Intent intent = new Intent(OldLoginActivity.this, CActivityGroup.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A 200 reply that fails to parse, fails CheckCode or holds no
                                // books sends the user to pick a book with back disabled; a
                                // non-200 reply instead leaves the user on this screen with a tip.
                                Intent intent = new Intent(OldLoginActivity.this,
                                        ChooseBookActivity.class);
                                intent.putExtra("CHOOSE_BOOK", true);
                                intent.putExtra(IntentKeys.CAN_GO_BACK, false);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            showTip(OldLoginActivity.this, "服务器连接失败,请稍后再试!", loginLayout);
                        }
                    }
                });
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only non-repeated back presses are handled, and they are always consumed. With
        // confirmExit on, a press more than 2000 ms after the last recorded one shows the exit
        // toast and records its time, while a press within 2000 ms exits: presses at 10000 and
        // 11500 ms exit, but presses at 10000 and 12500 ms show the toast twice. With confirmExit
        // off, the first press exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (confirmExit) {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtil.toast(getResources().getString(R.string.exit_info));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    // finish is followed by System.exit(0), which ends the whole process rather
                    // than just this screen.
                    System.exit(0);
                }
            } else {
                finish();
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts at 0, so the first back press always comes far more than 2000 ms after it and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * When false, a single back press ends the app; it is public, so other code can switch it.
     */
    public boolean confirmExit = true;
}

/*
 * Registration screen that collects an account id and password, keeps the register button enabled
 * only while both fields hold non-blank text, and checks the lengths and the password rule on
 * click before sending the register request with the login mode read from preferences. On success
 * it stores the returned user in Token and preferences, starts ServiceKTS, and moves on to book
 * choice or to profile completion, depending on whether the server returned both a mobile number
 * and a nickname. Every exit reports back through setBackResult(1107, ...): true after a
 * registration and false when the user backs out, so the opener can decide whether to close too.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.activity.service.CurrentChangePassdActivity;
import com.nordaza.code.activity.study.ChooseBookActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.activity.service.CurrentPersonActivity;
import com.nordaza.code.base.IntentKeys;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.model.UserMsgModel;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.net.Token;
import com.nordaza.code.service.ServiceKTS;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.widget.ClearEditText;
import com.nordaza.ikb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面
 */
public class NewRegisterActivity extends BaseOtherLoginActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ClearEditText userIdInput = null;
    private ClearEditText passwordInput = null;
    private TextView registerButton = null;
    private CheckBox showPasswordBox = null;
    private LinearLayout registerLayout = null;

    /**
     * Sent as the mode of the register request and forwarded as TEACHER_LOAD to profile
     * completion; onCreate replaces the default 1 with the stored USER_LOGIN preference, which
     * itself falls back to 1.
     */
    public int loginMode = 1;

    /**
     * Shared by both input fields, so any edit to either one re-evaluates whether the register
     * button may be enabled.
     */
    public TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();

        }
    };

    /**
     * Filled from the untrimmed field text only when the register button is clicked, and read
     * later by doRegister and its callback, so they hold exactly what was validated at click time.
     */
    private String userName = "";
    private String userPwd = "";
    private TextView registerTips;
    private String userExtra = "";

    /**
     * Held only for its isAsciiPassword rule.
     */
    private CurrentChangePassdActivity passwordChecker = new CurrentChangePassdActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register);
        initContentViews();
        loginMode = PreferencesUtil.getPreferences("USER_LOGIN", 1).intValue();
        activityState = new ActivityState();
    }

    private void initContentViews() {
        registerLayout = (LinearLayout) findViewById(R.id.new_register);
        userIdInput = (ClearEditText) findViewById(R.id.et_user_id);
        passwordInput = (ClearEditText) findViewById(R.id.et_user_pwd);
        userIdInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        registerTips = (TextView) findViewById(R.id.tv_register_tips);
        registerTips.setOnClickListener(this);
        showPasswordBox = (CheckBox) findViewById(R.id.checkbox_pwd_display);
        showPasswordBox.setOnCheckedChangeListener(this);
        registerButton = (TextView) findViewById(R.id.tv_newregister);
        // The button starts disabled with the paused background because both fields are empty at
        // creation; the watcher turns it on once both have text.
        registerButton.setEnabled(false);
        registerButton.setBackgroundResource(R.drawable.tv_register_pause);
        registerButton.setOnClickListener(this);
    }

    /**
     * Enables the button only when both trimmed fields are non-empty, so whitespace-only input
     * keeps it off; the length rules in onClick count the untrimmed text, so spaces around the id
     * still count toward its 6 to 18 characters.
     */
    private void updateRegisterButton() {
        String userId = userIdInput.getText().toString().trim();
        String userPwd = passwordInput.getText().toString().trim();
        if (userId.length() > 0 && userPwd.length() > 0) {
            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.tv_register_resume);
        } else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.tv_register_pause);
        }
    }

    private void doRegister() {
        // Connectivity is checked before any request, so an offline click only shows a tip and
        // leaves all stored user state untouched.
        if (!isNetworkAvailable(NewRegisterActivity.this)) {
            showTip(NewRegisterActivity.this, "没有联网哦", registerLayout);
        } else {
            NetLoading.getInstance().getUserRegister(NewRegisterActivity.this, loginMode, userName, userPwd, userExtra, new RequestInfo.NetRequestCallback() {
                @Override
                public void requestSuccess(Exception e, int statusCode, String content, boolean isCache) {
                    // Only HTTP 200 is parsed; a 200 whose body fails CheckCode is reported as an
                    // existing account, and any other status as a busy server.
                    if (statusCode == 200) {
                        UserMsgModel loginmsg = ModelParser.parseModel(content, UserMsgModel.class);
                        if (loginmsg.CheckCode()) {
                            // The order matters: the user model is put into Token before
                            // putUserMsg persists it, before the analytics sign-in reads its id,
                            // and before ServiceKTS is started with action 998.
                            PreferencesUtil.putPreferences("USER_FLTRPLPAD", 1);
                            Token.getInstance().userMsgModel = loginmsg.data;
                            Token.getInstance().userMsgModel.putUserMsg();
                            MobclickAgent.onProfileSignIn(Token.getInstance().userMsgModel.getId());
                            Intent serviceIntent = new Intent(KutingshuoLibrary.appContext, ServiceKTS.class);
                            serviceIntent.putExtra(IntentKeys.SERVICE_ACTION, 998);
                            startService(serviceIntent);
                            // Both mobile and nickname present means the profile is complete, so
                            // the user goes straight to choosing a book with back navigation
                            // disabled; if either is empty, the profile screen opens with
                            // IMPROVE_INFO so it can be filled in.
                            if (!CheckUtil.isEmpty(Token.getInstance().userMsgModel.getMobile())
                                    && !CheckUtil.isEmpty(Token.getInstance().userMsgModel.getNickname())) {
                                // 直接弹出选教材框
                                Intent intent = new Intent(NewRegisterActivity.this, ChooseBookActivity.class);
                                intent.putExtra(IntentKeys.CAN_GO_BACK, false);
                                intent.putExtra("CHOOSE_BOOK", true);
                                startActivity(intent);
                                // Reporting true before finishing lets the login screen, which
                                // started this one for 1107, close itself in onActivityResult
                                // instead of showing its form again.
                                setBackResult(1107, true);
                                NewRegisterActivity.this.finish();
                            } else {
                                Intent intent = new Intent(NewRegisterActivity.this, CurrentPersonActivity.class);
                                intent.putExtra("USER_ID_LOGIN", userName);
                                intent.putExtra("USER_PHONE_LOGIN", Token.getInstance().userMsgModel.getMobile());
                                intent.putExtra("USER_NICKNAME", Token.getInstance().userMsgModel.getNickname());
                                intent.putExtra("TEACHER_LOAD", loginMode);
                                intent.putExtra("IMPROVE_INFO", true);
                                startActivity(intent);
                                setBackResult(1107, true);
                                NewRegisterActivity.this.finish();
                            }
                        }else{
                            showTip(NewRegisterActivity.this, "帐号已存在", registerLayout);
                        }
                    } else {
                        showTip(NewRegisterActivity.this, "服务器繁忙,请稍候再试!", registerLayout);
                    }
                }
            });

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_newregister:
                userName = userIdInput.getText().toString();
                userPwd = passwordInput.getText().toString();
                // More than 5 and at most 18 means 6 to 18 characters: a 5-character id such as
                // abcde shows the id tip, and an 18-character one passes.
                if (userName.length() > 5 && userName.length() <= 18) {
                    // The password needs 6 to 18 characters and must also pass isAsciiPassword.
                    // Either failure shows the same tip.
                    if (userPwd.length() > 5 && passwordChecker.isAsciiPassword(userPwd) && userPwd.length() <= 18) {
                        if (!(userPwd.length() > 18 && userName.length() > 18 && 18 > userPwd.length() && 18 > userName.length())) {
                            doRegister();
                        }
                    } else {
                        showTip(NewRegisterActivity.this, "密码为6-18位字符,不含空格", registerLayout);
                    }
                } else {
                    showTip(NewRegisterActivity.this, "帐号为6-18位数字、字母、下划线", registerLayout);
                }
                break;
            case R.id.tv_register_tips:
                // Opens the service agreement and privacy policy page, titled from the string
                // resource.
                openWebPage(0, false, getString(R.string.user_service_agreement_and_privacy_policy), "http://events.eduapp.example/all/policy.html", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching between the visible-password and password variations shows or masks the typed
        // characters without changing the text.
        if (isChecked) {
            //显示密码
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled; it reports false so the opener stays
        // open, and returning true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setBackResult(1107, false);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {
        setLeftText("");
        // The title bar's left button reports the same false result as the back key, so both ways
        // of leaving without registering behave alike.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                setBackResult(1107, false);
                finish();
            }
        });
        setCenterText("注册");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}

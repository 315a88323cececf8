/*
 * Lets the user bind a mobile number in two steps: request an SMS code for the number, then
 * confirm the number together with a 4-digit code. Each step first checks the input and shows an
 * error dialog if it fails. Otherwise it shows the shared loading dialog and makes a
 * PassportBindApi call whose callback (MobileCodeCallback or MobileBindCallback) receives this
 * activity. startCountdown restarts a 60-second code timer. The back button and the hardware back
 * key both only open a confirmation dialog.
 */
package com.pellezo.school.activity.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportBindApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.InputValidator;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

/**
 * 手机绑定页面，填写手机号与验证码
 */
public class MobileBindActivity extends BaseActivity{

    JwAlertDialog passwordErrorDialog;
    JwAlertDialog backDialog;
    JwAlertDialog requestErrorDialog;

    /**
     * A plain AlertDialog whose window content is swapped for the loading layout each time it is
     * shown; MobileBindDismissListener is notified when it closes.
     */
    AlertDialog loadingDialog;

    /**
     * Set from the input just before each request, so it holds the number most recently sent.
     */
    String mobile;

    String username;

    WithClearerEditText mobileInput;
    WithClearerEditText verifyCodeInput;

    Button verifyCodeCheckButton;
    // 短信验证码倒计时
    CodeCountdownTimer countDownTimer;
    Button nextButton;

    TextView promptText;

    // 发送短信验证码请求
    BaseJsonHandler<?> checkBindRequest;
    /**
     * Holds the handler of the confirm request made by the next button.
     */
    BaseJsonHandler<?> sendCodeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind_input);

        username = getIntent().getStringExtra("username");

        verifyCodeCheckButton = (Button) findViewById(R.id.act_mob_bind_vc_check_btn);
        nextButton = (Button) findViewById(R.id.act_mob_bind_vc_next_btn);
        promptText = (TextView) findViewById(R.id.phone_show_prompt_text);
        verifyCodeInput = (WithClearerEditText) findViewById(R.id.mobile_bind_verifycode_input);
        mobileInput = (WithClearerEditText) findViewById(R.id.mobile_bind_mobile_input);
        mobileInput.getEditText().setFocusable(true);

        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setOnDismissListener(new MobileBindDismissListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialogs are built later in onCreate; the click listeners can still use them
                // because clicks arrive only after onCreate has returned.
                if (!backDialog.isShowing()) {
                    backDialog.show();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number is checked first. An invalid number shows passwordErrorDialog, and
                // the code length is then not checked.
                if (!InputValidator.isMobileNumber(String.valueOf(mobileInput.getEditText().getText()))) {
                    if (!passwordErrorDialog.isShowing()) {
                        passwordErrorDialog.show();
                    }

                } else if (TextUtils.isEmpty(verifyCodeInput.getEditText().getText()) ||
                        verifyCodeInput.getEditText().getText().length() != 4) {
                    if (!requestErrorDialog.isShowing()) {
                        requestErrorDialog.show();
                    }
                } else {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                        // The loading layout is set after show() so that it replaces the dialog's
                        // own content.
                        loadingDialog.getWindow().setContentView(R.layout.loading_dialog);
                       
                    }
                    sendCodeRequest = new MobileBindCallback(MobileBindActivity.this);
                    mobile = String.valueOf(mobileInput.getEditText().getText());
                    
                    // The last string argument is "true" when the account already has a stored
                    // mobile, else "false". isEmpty is called directly on getUserMobile's result,
                    // so that result must not be null.
                    PassportBindApi.bindConfirm(userId, mobile, String.valueOf(verifyCodeInput.getEditText().getText()), AccountStore.getUserMobile().isEmpty() ? "false" : "true", false, sendCodeRequest);
                }
            }
        });

        backDialog = new AlertDialogBuilder(this).setMessage(R.string.dialog_back)
                .setPositiveButton(R.string.confirm, new MobileBindExitListener(this))
                .setNegativeButton(R.string.cancel, new MobileBindDismissClickListener(this)).create();
        requestErrorDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_req_error_title)
                .setMessage(R.string.dialog_req_error).setPositiveButton(R.string.confirm, new DialogDismissClickListener(MobileBindActivity.this))
                .create();
        verifyCodeCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rapid repeat taps are ignored, so one tap sends one code request.
                if (UiUtil.isFastDoubleClick()) {
                    return;
                }

                if (!InputValidator.isMobileNumber(String.valueOf(mobileInput.getEditText().getText()))) {
                    if (!passwordErrorDialog.isShowing()) {
                        passwordErrorDialog.show();
                    }
                } else {
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.getWindow().setContentView(R.layout.loading_dialog);
                        
                    }
                    mobile = String.valueOf(mobileInput.getEditText().getText());

                    checkBindRequest = new MobileCodeCallback(MobileBindActivity.this);
                    // Requests a code for the entered number; MobileCodeCallback handles the
                    // result.
                    PassportBindApi.bind(userId, mobile, checkBindRequest);
                }

            }
        });

        passwordErrorDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
                .setMessage(R.string.dialog_password_error).setPositiveButton(R.string.confirm, new MobileBindCancelListener(this))
                .create();
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {

        // Any running timer is cancelled first, so calling this again restarts the count instead
        // of running two timers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 60000 ms total at 1000 ms per tick gives 60 ticks.
        countDownTimer = new CodeCountdownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    // --------------------------------- 物理按键处理 --------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
            // super is skipped for the back key, so the default back handling never runs and only
            // the confirmation dialog can lead to leaving the screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}

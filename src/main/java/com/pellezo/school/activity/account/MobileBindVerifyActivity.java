/*
 * Screen where the user enters the SMS code sent to phone_number, either to bind that number to
 * the current user or to sign in with it. onCreate wires the views, starts a 60-second resend
 * countdown and builds the prompt dialogs. Separate listener classes read and write this
 * activity's package-private fields, which are the state shared between them. The from extra
 * decides which passport API those listeners call. The back key and the back button both show
 * backDialog instead of leaving directly.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

public class MobileBindVerifyActivity extends BaseActivity {
	TextView promptText;
	/** 提交请求回调 */
	BaseJsonHandler<?> sendCodeCallback;
	/** 重发验证码回调 */
	BaseJsonHandler<?> bindCallback;
	WithClearerEditText codeInput;
	/**
	 * Read from the same phone_number extra as phoneNumber; the listeners send this copy with
	 * their requests.
	 */
	String phoneNumberExtra;
	/**
	 * Plain AlertDialog used as a loading indicator: VerifyNextClickListener shows it and swaps
	 * its window content for the loading layout.
	 */
	AlertDialog loadingDialog;
	Button nextButton;
	Button checkButton;
	String phoneNumber;
	/**
	 * Kept in a field so startCountdown can cancel the running timer before starting a new one.
	 */
	ResendCodeTimer countDownTimer;

	/** 没有输入验证码时弹出的对话框 */
	JwAlertDialog emptyCodeDialog;
	/** 点击返回键弹出的确认对话框 */
	JwAlertDialog backDialog;
	/** 账号已存在对话框 */
	JwAlertDialog accountExistsDialog;
	/** 绑定提示框 */
	JwAlertDialog bindDialog;
	/** 已绑定 */
	JwAlertDialog boundDialog;
	/** 手机被占用 */
	JwAlertDialog registeredDialog;
	JwAlertDialog extraDialog;

	/**
	 * Launches with request code 0 and passes the number, the from flag and isThirdRegistered as
	 * extras.
	 */
	public static void start(Activity activity, String phoneNumber,
			String fromFlag, boolean isThirdRegistered, int resultCode) {
		Intent intent = new Intent(activity, MobileBindVerifyActivity.class);
		intent.putExtra("phone_number", phoneNumber);
		intent.putExtra("from", fromFlag);
		intent.putExtra("isThirdRegistered", isThirdRegistered);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle ins) {
		super.onCreate(ins);
		setContentView(R.layout.activity_mobile_bind_verifycode);
		phoneNumber = getIntent().getStringExtra("phone_number");
		checkButton = (Button) findViewById(R.id.act_mob_bind_vc_check_btn);
		nextButton = (Button) findViewById(R.id.act_mob_bind_vc_next_btn);
		promptText = (TextView) findViewById(R.id.phone_show_prompt_text);
		codeInput = (WithClearerEditText) findViewById(R.id.mobile_bind_verifycode_input);
		// Next starts disabled before the code text watcher is attached.
		nextButton.setEnabled(false);
		codeInput.getEditText().addTextChangedListener(
				new VerifyCodeWatcher(this));
		ToastUtil.showToast(this, R.string.verify_text);
		// The countdown starts on entry because the prompt tells the user that a code has already
		// been sent.
		startCountdown();
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.setOnDismissListener(new VerifyDialogDismissListener(
				this));
		phoneNumberExtra = this.getIntent().getExtras()
				.getString("phone_number");
		// The number is rendered coloured through Html.fromHtml, and only when the extra is
		// non-empty.
		if (!TextUtils.isEmpty(phoneNumberExtra)) {
			String str = "我们已发送验证码短信到这个手机号<br><font color=\"#1aa2e6\">"
					+ phoneNumberExtra + "</font></br>";
			promptText.setText(Html.fromHtml(str));
		}
		findViewById(R.id.btn_back).setOnClickListener(
				new VerifyBackClickListener(this));
		nextButton.setOnClickListener(new VerifyNextClickListener(this));
		// The dialogs are built once here and only shown later, by the listeners or by onKeyDown.
		backDialog = new AlertDialogBuilder(this)
				.setMessage(R.string.dialog_back)
				.setPositiveButton(R.string.wait,
						new DismissLoadingListener(this))
				.setNegativeButton(R.string.exit,
						new DismissLoadingAndFinishListener(this)).create();

		accountExistsDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.login_register_al)
				.setPositiveButton(R.string.confirm,
						new ResendCodeListener(this))
				.setNegativeButton(R.string.cancel,
						new DismissPromptListener(this)).create();
		bindDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.login_register_bind)
				.setPositiveButton(R.string.confirm,
						new MobileBindSubmitListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this))
				.create();
		boundDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.login_register_bound)
				.setPositiveButton(R.string.confirm,
						new DismissAndFinishListener(this)).setNegativeButton(R.string.cancel, new DismissAlertListener(this))
				.create();
		registeredDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.login_register_registered)
				.setPositiveButton(R.string.confirm,
						new DismissAndFinishAltListener(this))
				.setNegativeButton(R.string.cancel, new DismissOtherDialogListener(this))
				.create();
		// The check button sends the code request through SendVerifyCodeClickListener.
		checkButton.setOnClickListener(new SendVerifyCodeClickListener(this));
	}

	/**
	 * Creates a new callback on every call; VerifyNextClickListener calls it right before each
	 * confirm request, and this is the only place sendCodeCallback is assigned.
	 */
	public final void initCallbacks() {
		sendCodeCallback = new BindAccountCallback(this);
	}

	public void onClick(View view) {
		if (UiUtil.isFastDoubleClick()) {
			return;
		}
	}

	/**
	 * Cancelling first means repeated calls never leave two timers running. Each timer runs for
	 * 60000 ms in 1000 ms intervals.
	 */
	public final void startCountdown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new ResendCodeTimer(this, 60000, 1000);
		countDownTimer.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super is skipped, so the default back handling does not run; backDialog is
		// shown instead, and only if it is not already visible.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backDialog.isShowing()) {
				backDialog.show();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

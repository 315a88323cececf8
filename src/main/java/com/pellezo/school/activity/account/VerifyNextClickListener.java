/*
 * Submits the entered SMS code on the verify screen after checking that it is exactly four
 * characters and that the network is available. It shows the loading dialog and refreshes
 * sendCodeCallback through initCallbacks. It then confirms either a binding or a fast login,
 * chosen by the same from extra the send-code listener uses.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.net.PassportApi;
import com.pellezo.net.PassportBindApi;
import com.pellezo.school.R;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ToastUtil;

class VerifyNextClickListener implements View.OnClickListener
{
  final MobileBindVerifyActivity activity;

  VerifyNextClickListener(MobileBindVerifyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Empty input or any length other than four, such as "123" or "12345", shows emptyCodeDialog;
    // characters are counted, not digits.
    if ((TextUtils.isEmpty(this.activity.codeInput.getEditText().getText())) || (this.activity.codeInput.getEditText().getText().length() != 4))
    {
      if (!this.activity.emptyCodeDialog.isShowing())
        this.activity.emptyCodeDialog.show();
    }
    else if (!NetworkUtil.isNetworkAvailable(this.activity.getActivity2()))
    {
      ToastUtil.showToast(this.activity.getActivity2(), R.string.net_error);
    }
    else
    {
      if (!this.activity.loadingDialog.isShowing())
      {
        this.activity.loadingDialog.show();
        this.activity.loadingDialog.getWindow().setContentView(R.layout.loading_dialog);
      }
      // Must run before either request, because initCallbacks is where sendCodeCallback gets
      // assigned.
      this.activity.initCallbacks();
      if ((this.activity.getIntent().getStringExtra("from") != null) && (this.activity.getIntent().getStringExtra("from").equals("input_mobile")))
        PassportBindApi.bindConfirm(this.activity.userId, this.activity.phoneNumberExtra, this.activity.codeInput.getEditText().getText().toString().trim(), new StringBuilder(String.valueOf(!AccountStore.isComplete())).toString(), false, this.activity.sendCodeCallback);
      else
        PassportApi.fastLoginConfirm(this.activity.phoneNumberExtra, this.activity.phoneNumberExtra, String.valueOf(this.activity.codeInput.getEditText().getText()), "1", this.activity.sendCodeCallback);
    }
  }
}

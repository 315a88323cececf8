/*
 * Handles Next on the password-recovery screen. The input must pass as a mobile number or an
 * email, and the network must be available. It then shows the loading dialog, stores the input on
 * the activity and sends a password-reset request with a new callback.
 */
package com.pellezo.school.activity.account;

import android.view.View;

import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ToastUtil;

class MobileForgetNextClickListener implements View.OnClickListener
{
  final MobileForgetActivity activity;

  MobileForgetNextClickListener(MobileForgetActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The error dialog is shown only when both checks fail, so either a valid mobile number or a
    // valid email passes.
    if ((!InputValidator.matchesMobileNumber(String.valueOf(this.activity.numberInput.getEditText().getText()))) && (!InputValidator.isEmail(String.valueOf(this.activity.numberInput.getEditText().getText()))))
    {
      if ((this.activity.errorDialog != null) && (!this.activity.errorDialog.isShowing()))
        this.activity.errorDialog.show();
    }
    else if (!NetworkUtil.isNetworkAvailable(this.activity.getActivity2()))
    {
      ToastUtil.showToast(this.activity.getActivity2(), R.string.net_error);
    }
    else
    {
      // Here the loading dialog is shown before the request is sent.
      if (!this.activity.progressDialog.isShowing())
      {
        this.activity.progressDialog.show();
        this.activity.progressDialog.getWindow().setContentView(R.layout.loading_dialog);
      }
      this.activity.mobileNumber = String.valueOf(this.activity.numberInput.getEditText().getText());
      this.activity.resetCallback = new MobileForgetResponseCallback(this);
      // The input is passed as both of the first two parameters, whether it is a number or an
      // email.
      PassportApi.resetPassword(this.activity.mobileNumber, this.activity.mobileNumber, this.activity.resetCallback);
    }
  }
}

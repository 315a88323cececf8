/*
 * Handles Next on the mobile-create screen. An invalid number shows the error dialog. A valid
 * number is stored on the activity and sent to the fast-login request with a new callback, and the
 * loading dialog is then shown.
 */
package com.pellezo.school.activity.account;

import android.view.View;

import com.pellezo.net.PassportApi;
import com.pellezo.school.R;

class MobileCreateNextClickListener implements View.OnClickListener
{
  final MobileCreateActivity activity;

  MobileCreateNextClickListener(MobileCreateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (!InputValidator.matchesMobileNumber(String.valueOf(this.activity.numberInput.getEditText().getText())))
    {
      // The null and isShowing checks keep repeated taps from stacking the dialog.
      if ((this.activity.errorDialog != null) && (!this.activity.errorDialog.isShowing()))
        this.activity.errorDialog.show();
    }
    else
    {
      this.activity.mobileNumber = String.valueOf(this.activity.numberInput.getText());
      this.activity.requestCallback = new MobileCreateResponseCallback(this);
      // The same number fills both of the first two parameters, and the request goes out before
      // the dialog appears.
      PassportApi.fastLogin(this.activity.mobileNumber, this.activity.mobileNumber, this.activity.requestCallback);
      if (!this.activity.progressDialog.isShowing())
      {
        this.activity.progressDialog.show();
        // The content is replaced after show(), so it overrides the default progress layout that
        // show() installs.
        this.activity.progressDialog.getWindow().setContentView(R.layout.loading_dialog);
      }
    }
  }
}

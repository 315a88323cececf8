/*
 * Check-button handler on the verify screen that requests a code. When from equals input_mobile,
 * it asks the bind API to bind phoneNumberExtra to the current user; otherwise it sends the
 * fast-login request for that number.
 */
package com.pellezo.school.activity.account;

import android.view.View;

import com.pellezo.net.PassportApi;
import com.pellezo.net.PassportBindApi;

class SendVerifyCodeClickListener implements View.OnClickListener
{
  final MobileBindVerifyActivity activity;

  SendVerifyCodeClickListener(MobileBindVerifyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // A new callback replaces bindCallback on every press.
    this.activity.bindCallback = new VerifyCodeCallback(this);
    if ((this.activity.getIntent().getStringExtra("from") != null) && (this.activity.getIntent().getStringExtra("from").equals("input_mobile")))
      PassportBindApi.bind(this.activity.userId, this.activity.phoneNumberExtra, this.activity.bindCallback);
    else
      PassportApi.fastLogin(this.activity.phoneNumberExtra, this.activity.phoneNumberExtra, this.activity.bindCallback);
  }
}

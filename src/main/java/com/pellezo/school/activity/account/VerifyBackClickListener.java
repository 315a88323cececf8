/*
 * Shows the verify screen's exit confirmation dialog, as the back key does in onKeyDown, unless
 * the dialog is already visible.
 */
package com.pellezo.school.activity.account;

import android.view.View;

class VerifyBackClickListener implements View.OnClickListener
{
  final MobileBindVerifyActivity activity;

  VerifyBackClickListener(MobileBindVerifyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (!this.activity.backDialog.isShowing())
      this.activity.backDialog.show();
  }
}

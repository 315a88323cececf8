package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * When the dialog it listens to is dismissed, sets result code 1213 on the given activity; it does
 * not finish the activity.
 */
final class ForwardDismissListener
  implements DialogInterface.OnDismissListener
{
  final Activity activity;

  ForwardDismissListener(Activity activity)
  {
    this.activity = activity;
  }

  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.setResult(1213);
  }
}

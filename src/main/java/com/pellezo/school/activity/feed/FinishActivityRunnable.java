package com.pellezo.school.activity.feed;

/**
 * Finishes the activity held by the given ForwardCancelListener when it runs.
 */
final class FinishActivityRunnable
  implements Runnable
{
  final ForwardCancelListener host;

  FinishActivityRunnable(ForwardCancelListener listener)
  {
    this.host = listener;
  }

  public final void run()
  {
    this.host.activity.finish();
  }
}

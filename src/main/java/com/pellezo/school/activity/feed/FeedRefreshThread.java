package com.pellezo.school.activity.feed;

/**
 * Background loop that sends message 1 to the fragment's UI handler, then waits up to five
 * seconds, repeating while the thread is not interrupted and the fragment's hasBanners flag is
 * set. Calling start on a thread that is already waiting wakes it so the next message goes out at
 * once.
 */
final class FeedRefreshThread extends Thread
{
  final FeedFragment fragment;
  private byte[] lock = new byte[0];

  FeedRefreshThread(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    while ((!isInterrupted()) && (this.fragment.hasBanners.get()))
    {
      this.fragment.uiHandler.sendEmptyMessage(1);
      synchronized (this.lock)
      {
        try
        {
          // The wait is bounded, so even without a notify the next message follows within five
          // seconds.
          this.lock.wait(5000L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  // Once running, a further start only wakes the waiting loop.
  public final void start()
  {
    Thread.State state = getState();
    // A thread that is running or has terminated is neither restarted nor woken.
    if (state == Thread.State.NEW)
      super.start();
    else if ((state == Thread.State.WAITING) || (state == Thread.State.TIMED_WAITING))
      synchronized (this.lock)
      {
        this.lock.notify();
      }
  }
}

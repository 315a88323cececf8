/*
 * A countdown that drives MobileBindVerifyActivity's checkButton. On each tick the button is
 * disabled and shows the sendagain text with the seconds left; at the end it shows
 * send_identifyingCode_again and is enabled again.
 */
package com.pellezo.school.activity.account;

import android.os.CountDownTimer;

import com.pellezo.school.R;
import com.pellezo.school.util.Logger;

final class ResendCodeTimer extends CountDownTimer
{
	final MobileBindVerifyActivity activity;

	public ResendCodeTimer(MobileBindVerifyActivity activity, long millisInFuture, long countDownInterval)
	{
		// always a 60 second countdown ticking every second; the passed values are ignored
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.checkButton.setText(activity.getResources().getString(R.string.send_identifyingCode_again));
		Logger.debug("time finished");
		activity.checkButton.setEnabled(true);
	}

	@Override
	public final void onTick(long l)
	{
		activity.checkButton.setEnabled(false);
		// l is the number of milliseconds left, so integer division gives whole seconds; for
		// example, 59400 ms shows "(59)".
		activity.checkButton.setText((new StringBuilder()).append(activity.getResources().getString(R.string.sendagain)).append("(").append(l / 1000L).append(")").toString());
	}
}

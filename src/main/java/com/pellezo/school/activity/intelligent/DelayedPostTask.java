/*
 * Timer task that advances an AnimationState by one step per run and posts a UI runnable to the
 * main handler for each step.
 */
package com.pellezo.school.activity.intelligent;

import java.util.TimerTask;

final class DelayedPostTask extends TimerTask {
    final IntelligentActivity activity;
    private final Runnable action;
    private final AnimationState toAnimation;
    
    DelayedPostTask(final IntelligentActivity activity, final AnimationState toAnimation, final Runnable runnable) {
        this.activity = activity;
        this.toAnimation = toAnimation;
        this.action = runnable;
    }

    @Override
    public final void run() {
        // On the final step the runnable is still posted once, so the snapped end values are
        // applied. Then the layout timer is cancelled and cleared.
        if (!toAnimation.advance()) {
            IntelligentActivity.mainHandler.post(this.action);
            this.activity.layoutTimer.cancel();
            this.activity.layoutTimer = null;
            return;
        }
        IntelligentActivity.mainHandler.post(this.action);
    }
}

/*
 * Runnable posted by CallbackTracker.track that, when run, untracks its key on the owning tracker.
 */
package com.pellezo.net;

final class RemoveTask implements Runnable {

    final CallbackTracker owner;

    private final Object key;

    RemoveTask(CallbackTracker owner, Object key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        this.owner.untrack(key);
    }
}

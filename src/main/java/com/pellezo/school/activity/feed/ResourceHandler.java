package com.pellezo.school.activity.feed;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the tag views of the resource selection screen on message 768.
 */
final class ResourceHandler extends Handler {

    final SelectResourceActivity activity;

    ResourceHandler(SelectResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Only code 768 is handled. Callbacks send it so the tag refresh runs on this handler's looper
     * thread.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 768:
                activity.showTags();
                break;
        }
    }
    
}

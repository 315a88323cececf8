/*
 * Response handler for a request made from the message entry fragment. Its success and response
 * callbacks are both empty, so apart from BaseJsonHandler's own handling the reply is dropped.
 */
package com.pellezo.school.activity.message;

import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;

final class EntryRequestCallback extends BaseJsonHandler
{

    @Override
    public final void onSuccess(BaseResponse response)
    {
    }

    @Override
    public final void onResponse(BaseResponse response)
    {
    }

    final MessageEntryFragment fragment;

    /**
     * flag is ignored; the base handler always receives true.
     */
    EntryRequestCallback(MessageEntryFragment messageEntryFragment, Fragment hostFragment, boolean flag)
    {
        super(hostFragment, true);
        fragment = messageEntryFragment;
    }
}

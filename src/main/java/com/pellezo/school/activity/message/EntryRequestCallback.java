package com.pellezo.school.activity.message;

import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;

/**
 * Both callbacks are empty, so the request's outcome changes nothing in the fragment. The boolean
 * flag is ignored.
 */
final class EntryRequestCallback extends BaseJsonHandler
{

    @Override
    public final void onSuccess(BaseResponse baseresponse)
    {
    }

    @Override
    public final void onResponse(BaseResponse baseresponse)
    {
    }

    final MessageEntryFragment fragment;

    EntryRequestCallback(MessageEntryFragment messageentryfragment, Fragment fragment1, boolean flag)
    {
        super(fragment1, true);
        fragment = messageentryfragment;
    }
}

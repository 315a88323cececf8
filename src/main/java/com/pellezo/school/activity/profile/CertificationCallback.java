/*
 * Handles the server reply to a certification submission from CommitCertificationActivityOne. On
 * success it shows a fixed confirmation toast, asks the activity to close after a delay and logs
 * the message. On a failed status it logs the message and status, and for statuses 11 and 12 it
 * also closes with a delay, shows the same toast and opens MainActivity on tab "3".
 */
package com.pellezo.school.activity.profile;

import android.util.Log;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;

final class CertificationCallback extends BaseJsonHandler<BaseResponse> {

    final CommitCertificationActivityOne activity;

    CertificationCallback(final CommitCertificationActivityOne certificationActivity) {
        activity = certificationActivity;
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        Toast.makeText(activity.context, "提交成功，我们会尽快为您认证", Toast.LENGTH_SHORT).show();
        activity.closeWithDelay();
        Log.d("position", baseResponse.getMessage());

    }

    @Override
    public final void onStatusFail2(BaseResponse response) {

        // Only these two status codes are handled like a success; any other failed status reaches
        // just the log line below.
        if (response.getStatus() == 11 || response.getStatus() == 12) {
            activity.closeWithDelay();
            Toast.makeText(activity.context, "提交成功，我们会尽快为您认证", Toast.LENGTH_SHORT).show();
            MainActivity.startWithTab(activity.context, String.valueOf(3));
        }
        Log.d("position", response.getMessage() + response.getStatus());
    }
}

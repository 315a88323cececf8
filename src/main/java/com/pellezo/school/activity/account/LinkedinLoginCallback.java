/*
 * Completes a LinkedIn sign-in. On success it stores the LinkedIn token and expiry in slot 3,
 * makes 3 the account's third type, saves the returned userId and session token, and routes on the
 * profile flag before finishing. Failures only close the loading dialog and leave LinkedinActivity
 * open.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.AccountStatusResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.net.ApiClient;

final class LinkedinLoginCallback extends BaseJsonHandler<AccountStatusResponse> {
    final LinkedinActivity activity;

    LinkedinLoginCallback(final LinkedinActivity linkedinActivity) {
        activity = linkedinActivity;
    }

    @Override
    public final void onSuccess(final AccountStatusResponse accountStatusResponse) {
        LoadingDialogUtil.dismiss(activity.getActivity2());
        AccountStore.setThirdToken(3, activity.linkedinUser.accessToken);
        AccountStore.setThirdExpire(3, activity.linkedinUser.expiresIn);
        // Marks LinkedIn as the signed-in account type, which getNickName uses to find the display
        // name.
        AccountStore.setThirdType(3);
        activity.userId = accountStatusResponse.getUserId();
        AccountStore.setUserId(activity.userId);
        AccountStore.setToken(accountStatusResponse.getToken());
        // ApiClient gets the token just stored, read back from AccountStore, so later requests
        // carry the new session.
        ApiClient.setToken(AccountStore.getToken());
        AccountStore.setComplete(accountStatusResponse.isComplete());
        // A complete profile marks login v2 and restarts the main screen. An incomplete one goes
        // to InputBasicInfoActivity instead.
        if (AccountStore.isComplete()) {
            AccountStore.markLoginV2();
            MainActivity.restartMain(activity);
        } else {
            final Intent intent = new Intent(activity.getApplicationContext(), InputBasicInfoActivity.class);
            // CLEAR_TASK with NEW_TASK empties the back stack, so back cannot return to the login
            // screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public final void onStatusFail2(final AccountStatusResponse accountStatusResponse) {
        LoadingDialogUtil.dismiss(activity.getActivity2());
        // Here the dialog closes before the base status-failure handling runs, the reverse of
        // onFailure2.
        super.onStatusFail2(accountStatusResponse);
    }

    @Override
    public final void onFailure2(final Throwable t, final String content) {
        super.onFailure2(t, content);
        LoadingDialogUtil.dismiss(activity.getActivity2());
    }
}

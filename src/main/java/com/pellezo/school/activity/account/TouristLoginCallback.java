/*
 * Handles the tourist-login response and reports the outcome to an optional StringResultListener.
 * On success it saves the user id and token twice, under tourist-mode keys and under the regular
 * "userId" and "token" keys, commits them, and hands the token to ApiClient. Only then does the
 * listener receive the user id. Status failures toast the server message and transport failures
 * defer to the base handler; both then give the listener null.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.response.AccountInfoResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

final class TouristLoginCallback extends BaseJsonHandler<AccountInfoResponse> {
    private final StringResultListener callback;

    TouristLoginCallback(final StringResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final AccountInfoResponse accountInfoResponse) {
        // The success path reads getAccountInfo() without a null check, so the account info must
        // be present.
        final String userId = accountInfoResponse.getAccountInfo().getUserId();
        final String token = accountInfoResponse.getAccountInfo().getToken();
        PrefsUtil.putString("touristsModeUserID", userId);
        PrefsUtil.putString("touristsModeToken", token);
        PrefsUtil.putString("userId", userId);
        PrefsUtil.putString("token", token);
        // Committing before ApiClient.setToken and the listener call means the credentials are
        // already written when the caller reacts to the result.
        PrefsUtil.commit();
        ApiClient.setToken(token);
        if (this.callback != null) {
            this.callback.onResult(userId);
        }
    }

    @Override
    public final void onStatusFail2(final AccountInfoResponse accountInfoResponse) {
        // The toast uses the application instance as its context rather than any activity.
        ToastUtil.postToast(JwApplication.getInstance(), accountInfoResponse.getMessage(), 0);
        if (this.callback != null) {
            final StringResultListener listener = this.callback;
            listener.onResult(null);
        }
    }

    @Override
    public final void onFailure2(final Throwable t, final String s) {
        super.onFailure2(t, s);
        if (this.callback != null) {
            final StringResultListener listener = this.callback;
            listener.onResult(null);
        }
    }

    @Override
    public final void onFinish2() {
        // Completion adds nothing beyond the base handler; each outcome has already reported its
        // result to the listener above.
        super.onFinish2();
        if (this.callback != null) {
            final StringResultListener listener = this.callback;
        }
    }
}

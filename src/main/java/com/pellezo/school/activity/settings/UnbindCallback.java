/*
 * Handles the reply to an unbind request from AccountBindActivity. Success removes the owner's
 * pendingAction from AccountStore, flags MyProfileFragment to refresh and reloads the account
 * list. An error closes the loading dialog and shows a toast chosen by status, and a network
 * failure closes the loading dialog after the base failure handling.
 */
package com.pellezo.school.activity.settings;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.profile.MyProfileFragment;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.ToastUtil;

final class UnbindCallback extends BaseJsonHandler<BaseResponse> {
    final AccountBindActivity owner;

    UnbindCallback(AccountBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        LoadingDialogUtil.dismissLoading(this.owner);
    }

    @Override
    public final void onError(BaseResponse baseResponse) {
        LoadingDialogUtil.dismissLoading(this.owner);
        // Status 206 and 207 each get a fixed string resource; any other status shows the message
        // the server sent.
        if (baseResponse.getStatus() == 206) {
            ToastUtil.postToast(this.owner.getApplicationContext(), this.owner.getString(R.string.unbind_account_not_bind), 0);
        } else if (baseResponse.getStatus() == 207) {
            ToastUtil.postToast(this.owner.getApplicationContext(), this.owner.getString(R.string.unbind_account_cannot_unbind_last), 0);
        } else {
            ToastUtil.postToast(this.owner.getApplicationContext(), baseResponse.getMessage(), 0);
        }
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        AccountStore.removeBoundAccount(this.owner.pendingAction);
        MyProfileFragment.refreshOnStart = true;
        this.owner.refreshAccounts();
    }
}

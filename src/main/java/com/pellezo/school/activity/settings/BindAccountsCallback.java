/*
 * Handles the reply to an account-binding lookup for AccountBindActivity. On success it stores the
 * response on the activity before calling showAccounts, which reads it from that field; on failure
 * it closes the loading dialog, shows a toast and finishes the activity.
 */
package com.pellezo.school.activity.settings;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.AccountBindResponse;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.ToastUtil;

final class BindAccountsCallback extends BaseJsonHandler<AccountBindResponse> {
    final AccountBindActivity owner;

    BindAccountsCallback(AccountBindActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AccountBindResponse accountBindResponse) {
        this.owner.bindResponse = accountBindResponse;
        LoadingDialogUtil.dismissLoading(this.owner);
        this.owner.showAccounts();
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        // The base handler's failure handling runs first, then the screen closes because no
        // account data arrived to show.
        super.onFailure(th, str);
        LoadingDialogUtil.dismissLoading(this.owner);
        ToastUtil.showToast(this.owner.getBaseContext(), "获取用户信息失败，请检查网络");
        this.owner.finish();
    }
}

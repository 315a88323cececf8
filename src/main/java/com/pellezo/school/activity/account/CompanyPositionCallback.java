/*
 * Receives the suggestion request result for CompanyPositionInputActivity and hands the option
 * pairs to its showResults; on server or network failure this callback does nothing and leaves the
 * list untouched.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.OptionListResponse;

final class CompanyPositionCallback extends BaseJsonHandler<OptionListResponse> {
    final CompanyPositionInputActivity activity;

    CompanyPositionCallback(CompanyPositionInputActivity companyPositionInputActivity) {
        this.activity = companyPositionInputActivity;
    }

    @Override
    public final void onSuccess(OptionListResponse optionListResponse) {
        activity.showResults(optionListResponse.getPairs());
    }

    @Override
    public final void onStatusFail2(OptionListResponse baseResponse) {
    }

    @Override
    public final void onFailure2(Throwable th, String str) {
    }
}

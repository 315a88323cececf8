/*
 * Refreshes the candidate list on certification page one without leaving the page. The list is
 * always cleared, refilled only when the reply's count is 6, then rendered, and the adapter is
 * notified. With any other count the list stays empty.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SchoolmateListResponse;

final class RefreshListCallback extends BaseJsonHandler<SchoolmateListResponse> {
    
    final CommitCertificationActivityOne activity;
    
    /**
     * This uses the base handler's no-argument constructor, unlike the submit callbacks, which
     * pass an activity and a flag.
     */
    RefreshListCallback(CommitCertificationActivityOne activity) {
        this.activity = activity;
    }

    
    @Override
    public void onSuccess(SchoolmateListResponse getResponse) {
      //清空列表刷新
        activity.infos.clear();
        activity.refresh = getResponse.getRefresh();
        activity.count = getResponse.getCount();
        if(activity.count == 6){
            activity.infos.addAll(getResponse.getCandidates());
        }       
        CommitCertificationActivityOne.renderInfos(activity, activity.infos);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusFail2(SchoolmateListResponse response) { 
        super.onStatusFail2(response);
    }
}

/*
 * Builds one page of users who liked something, from a reply whose data object holds userList and
 * total. The base parse runs first for the common fields. Each user object then becomes a BaseUser
 * whose userId is the logged-in user read from preferences and whose targetId is the listed user.
 * The time of the last array element becomes the cursor for the next page.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LikeUserPageResponse extends PageListResponse<BaseUser> {
    @Override
    public final PageListResponse parser(JSONObject object) {
        super.parser(object);
        JSONObject returnObject = object.optJSONObject("data");
        if (returnObject != null) {
            JSONArray fanJsonArray = returnObject.optJSONArray("userList");
            setTotal(returnObject.optInt("total"));
            if ((fanJsonArray != null) && (fanJsonArray.length() > 0)) {
                List<BaseUser> features = new ArrayList<BaseUser>();
                for (int i = 0; i < fanJsonArray.length(); i++) {
                    JSONObject fanObject = fanJsonArray.optJSONObject(i);
                    if (fanObject != null) {
                        BaseUser fan=new BaseUser();

                        // Every entry gets the same owner id from preferences; the listed user's
                        // own id goes to targetId instead.
                        fan.setUserId(PrefsUtil.getString("userId",""));
                        fan.setTargetId(fanObject.optString("userId"));

                        fan.setDisplayName(fanObject.optString("userName"));
                        fan.setAvatar(fanObject.optString("headUrl"));
                        fan.setTitle(fanObject.optString("title"));
                        fan.setCompany(fanObject.optString("company"));
                        fan.setDep(fanObject.optString("department"));
                        fan.setFollowType(fanObject.optInt("followType"));
                        fan.setTime(fanObject.optString("time"));
                        // The raw time string is kept in time, and a formatted display form of the
                        // same value goes to dateTime.
                        fan.setDateTime(TimeFormatter.formatMessageTime(fanObject.optString("time") , true));

                        features.add(fan);
                        // This runs only when the last element is a non-null object; otherwise the
                        // cursor keeps its earlier value. optLong gives 0 when the time is not
                        // numeric.
                        if(i == fanJsonArray.length()-1){
                            setCursor(fanObject.optLong("time"));
                        }

                    }
                }
                // setItems replaces the list and is skipped for an empty or missing array, so
                // getItems can return null.
                setItems(features);
            }
        }
        return this;
    }

}

/*
 * Parses paged user lists of several shapes into one list of BaseUser. A data object may carry
 * userList, detail and list arrays. Each array is mapped with its own key names, and all entries
 * are appended, in that order, to the same users list, which is recreated on every parse where
 * data is an object. Paging comes from pageCount or is derived from total, and the server
 * timestamp is kept for the caller.
 */
package com.pellezo.school.model.response;

import android.text.TextUtils;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagedUserResponse extends BaseResponse implements JsonParser, JsonModel {
    private List<BaseUser> users;
    private int total;
    /**
     * The value is either taken from the reply or derived from total at 20 items per page.
     */
    private int pageCount;
    private long timestamp;

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns pageCount, whether it came straight from the reply or was derived from total.
     */
    public final int getTotal() {
        return this.pageCount;
    }

    /**
     * Null until a reply with an object data field is parsed.
     */
    public final List<BaseUser> getUsers() {
        return this.users;
    }

    private PagedUserResponse parseResponse(final JSONObject object) {
        if (object != null) {
            this.setStatus(object.optInt("status"));
            this.setMessage(object.optString("message"));
            final Object dataObject = object.opt("data");
            // When data is missing or not an object, status and message are still set, but users,
            // paging and timestamp keep their earlier values.
            if (dataObject != null && (dataObject instanceof JSONObject)) {
                this.users = new ArrayList<BaseUser>();
                final JSONObject data = (JSONObject)dataObject;
                if (data.has("pageCount")) {
                    this.pageCount = data.optInt("pageCount");
                }
                else if (data.has("total")) {
                    this.total = data.optInt("total");
                    // Integer division plus one: a total of 45 gives 45 / 20 + 1 = 3 pages, and a
                    // total of 0 gives 1.
                    this.pageCount = data.optInt("total") / Integer.parseInt("20".toString()) + 1;
                }
                this.timestamp = data.optLong("timestamp");
                final JSONArray userList = data.optJSONArray("userList");
                if (userList != null && userList.length() > 0) {
                    for (int i = 0; i < userList.length(); ++i) {
                        final JSONObject item = userList.optJSONObject(i);
                        if (item != null) {
                            final BaseUser user = new BaseUser();
                            // The current user's id is read from PrefsUtil under "userId" and
                            // stored beside the target's id.
                            user.setUserId(PrefsUtil.getString("userId", ""));
                            user.setTargetId(item.optString("userId"));
                            user.setDisplayName(item.optString("userName"));
                            user.setAvatar(item.optString("headUrl"));
                            user.setTitle(item.optString("title"));
                            user.setCompany(item.optString("company"));
                            user.setDep(item.optString("department"));
                            user.setFollowType(item.optInt("followType"));
                            user.setTime(item.optString("time"));
                            // time is kept raw and also formatted by
                            // TimeFormatter.formatMessageTime for display.
                            user.setDateTime(TimeFormatter.formatMessageTime(item.optString("time"), true));
                            this.users.add(user);
                        }
                    }
                    this.users = this.users;
                }
                final JSONArray detailArray = data.optJSONArray("detail");
                if (detailArray != null && detailArray.length() > 0) {
                    for (int j = 0; j < detailArray.length(); ++j) {
                        final JSONObject detail = detailArray.optJSONObject(j);
                        if (detail != null) {
                            final BaseUser visitor = new BaseUser();
                            final JSONObject userObject = detail.optJSONObject("user");
                            // Entries without a user object still get a follow status and a visit
                            // time, but no ids or profile fields.
                            if (userObject != null) {
                                visitor.setCompany(userObject.optString("company"));
                                visitor.setTitle(userObject.optString("title"));
                                visitor.setDep(userObject.optString("department"));
                                visitor.setDisplayName(userObject.optString("name"));
                                visitor.setAvatar(userObject.optString("middleUrl"));
                                visitor.setTargetId(userObject.optString("userId"));
                                visitor.setUserId(PrefsUtil.getString("userId", ""));
                            }
                            // In this array followType arrives as a string and is turned into a
                            // numeric code by UiUtil.getFollowStatusCode.
                            visitor.setFollowType(UiUtil.getFollowStatusCode(detail.optString("followType")));
                            visitor.setDateTime(detail.optString("visit_time"));
                            this.users.add(visitor);
                        }
                    }
                    this.users = this.users;
                }
                final JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    for (int k = 0; k < list.length(); ++k) {
                        final JSONObject listItem = list.optJSONObject(k);
                        if (listItem != null) {
                            final BaseUser user = new BaseUser();
                            // Unlike the other two arrays, the stored own id defaults to "0" here
                            // when none is saved.
                            user.setUserId(PrefsUtil.getString("userId", "0"));
                            // Some entries name the target by userId and others by id; id is used
                            // only when userId is absent or empty. In the same way, midHeadUrl is
                            // preferred over logoUrl for the avatar.
                            user.setTargetId(TextUtils.isEmpty(listItem.optString("userId")) ? listItem.optString("id") : listItem.optString("userId"));
                            user.setAvatar(TextUtils.isEmpty(listItem.optString("midHeadUrl")) ? listItem.optString("logoUrl") : listItem.optString("midHeadUrl"));
                            user.setDisplayName(listItem.optString("name"));
                            user.setCompany(listItem.optString("company"));
                            user.setTitle(listItem.optString("title"));
                            user.setDep(listItem.optString("department"));
                            int followType = listItem.optInt("followType");
                            final int identityType = UiUtil.getIdentityType(user.getTargetId());
                            // A followType of 0 becomes -1 when UiUtil.getIdentityType returns 2
                            // or 3 for the target. For example, identity 3 with followType 0
                            // stores -1, while identity 3 with followType 1 keeps 1.
                            if ((identityType == 2 || identityType == 3) && followType == 0) {
                                followType = -1;
                            }
                            user.setFollowType(followType);
                            user.setStatus(listItem.optInt("status"));
                            // The identity type is stored as its decimal string, so 2 becomes "2".
                            user.setUserType(new StringBuilder().append(UiUtil.getIdentityType(user.getTargetId())).toString());
                            final Long createTime = listItem.optLong("createTime");
                            final Long updateTime = listItem.optLong("updateTime");
                            // The later of the two timestamps becomes the create time: createTime
                            // 100 and updateTime 250 store "250". When updateTime is absent it
                            // reads as 0, so createTime is stored.
                            if (updateTime > createTime) {
                                user.setCreateTime(String.valueOf(updateTime));
                            }
                            else {
                                user.setCreateTime(String.valueOf(createTime));
                            }
                            this.users.add(user);
                        }
                    }
                    this.users = this.users;
                }
            }
        }
        return this;
    }
}

package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.User;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttentionListResponse extends BaseResponse implements JsonParser, JsonModel {
    protected int offset;
    protected int pageCount;
    protected List<BaseUser> users;

    public AttentionListResponse() {
    }

    public final JsonModel parser(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final BaseResponse parseResponse(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final int getOffset() {
        return offset;
    }

    public final int getPageCount() {
        return pageCount;
    }

    /**
     * These overrides only forward to the base class; their effect is to make the accessors final
     * here.
     */
    public final int getStatus() {
        return super.getStatus();
    }

    public final void setStatus(int i) {
        super.setStatus(i);
    }

    public final String getMessage() {
        return super.getMessage();
    }

    public final void setMessage(String str) {
        super.setMessage(str);
    }

    public final List<BaseUser> getUsers() {
        return users;
    }

    /**
     * users stays null unless data is an object with a non-empty list, so callers must handle null
     * rather than an empty list.
     */
    private AttentionListResponse parseBody(JSONObject jSONObject) {
        super.setStatus(jSONObject.optInt("status"));
        super.setMessage(jSONObject.optString("message"));
        // opt plus instanceof ignores a data value that is present but is not an object, such as
        // an array or a string.
        Object opt = jSONObject.opt("data");
        if (opt != null && (opt instanceof JSONObject)) {
            JSONObject jSONObject2 = (JSONObject) opt;
            this.offset = jSONObject2.optInt("offset");
            this.pageCount = jSONObject2.optInt("pageCount");
            JSONArray optJSONArray = jSONObject2.optJSONArray("list");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                List<BaseUser> arrayList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        User user = new User();
                        user.setFollowType(optJSONObject.optInt("followType"));
                        user.setCompany(optJSONObject.optString("company"));
                        user.setDisplayName(optJSONObject.optString("name"));
                        user.setAvatar(optJSONObject.optString("headUrl"));
                        user.setIndustry(optJSONObject.optString("industryId"));
                        user.setTitle(optJSONObject.optString("title"));
                        // userId and vip arrive as numbers and are stored as decimal strings; a
                        // missing key becomes "0", as does a missing verified below.
                        user.setUserId(String.valueOf(optJSONObject.optInt("userId")));
                        user.setVipState(String.valueOf(optJSONObject.optInt("vip")));
                        user.parseSimpleTagList(optJSONObject.optJSONArray("tags"));
                        JSONArray optJSONArray2 = optJSONObject.optJSONArray("schools");
                        List<Education> arrayList2 = new ArrayList<>();
                        for (int i2 = 0; optJSONArray2 != null && i2 < optJSONArray2.length(); i2++) {
                            Education education = new Education();
                            JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i2);
                            // String.valueOf on opt turns a missing key into the text "null"
                            // rather than an empty string.
                            education.setId(String.valueOf(optJSONObject2.opt("id")));
                            education.setUserId(String.valueOf(optJSONObject2.opt("userId")));
                            education.setSchoolId(String.valueOf(optJSONObject2.opt("schoolId")));
                            education.setSchool(optJSONObject2.optString("school"));
                            education.setMajor(optJSONObject2.optString("major"));
                            education.setDegree(optJSONObject2.optString("degree"));
                            education.setVerified(String.valueOf(optJSONObject2.optInt("verified")));
                            // A missing startTime is stored as an empty string so it never becomes
                            // the text "null".
                            if (optJSONObject2.has("startTime")) {
                                education.setStartTime(String.valueOf(optJSONObject2.opt("startTime")));
                            } else {
                                education.setStartTime("");
                            }
                            // endTime wins when present. Otherwise, isCurrent 1 gives the fixed
                            // label 至今 and any other isCurrent value gives empty. With neither
                            // key, endTime is left unset.
                            if (optJSONObject2.has("endTime")) {
                                education.setEndTime(String.valueOf(optJSONObject2.opt("endTime")));
                            } else if (optJSONObject2.has("isCurrent")) {
                                if (optJSONObject2.optInt("isCurrent") == 1) {
                                    education.setEndTime("至今");
                                } else {
                                    education.setEndTime("");
                                }
                            }
                            education.setOtherDesc(optJSONObject2.optString("otherDesc"));
                            arrayList2.add(education);
                        }
                        // Every parsed user gets an education list, possibly empty.
                        user.setEducationList(arrayList2);
                        arrayList.add(user);
                    }
                }
                this.users = arrayList;
            }
        }
        return this;
    }
}

/*
 * Parses a paged follow-list reply into a cursor offset, a page count and a list of User objects.
 * Both parser and parseResponse run the same private parseBody, which reads status and message
 * from the top level and the paging fields and users from the data object. Each list entry becomes
 * a User with its tags and an Education list built from its schools array. The instance fills
 * itself and returns itself, so one object serves as both parser and result.
 */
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
    /**
     * Stays null unless data holds a non-empty list; an empty or missing list leaves any earlier
     * value in place rather than setting an empty list.
     */
    protected List<BaseUser> users;

    public AttentionListResponse() {
    }

    /**
     * Both interface entry points delegate to parseBody, so they give the same result for the same
     * JSON.
     */
    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final int getOffset() {
        return offset;
    }

    public final int getPageCount() {
        return pageCount;
    }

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
     * Status and message are set from the top level even when data is absent or not an object, in
     * which case offset, pageCount and users keep their previous values.
     */
    private AttentionListResponse parseBody(JSONObject jsonObject) {
        super.setStatus(jsonObject.optInt("status"));
        super.setMessage(jsonObject.optString("message"));
        Object opt = jsonObject.opt("data");
        if (opt != null && (opt instanceof JSONObject)) {
            JSONObject data = (JSONObject) opt;
            this.offset = data.optInt("offset");
            this.pageCount = data.optInt("pageCount");
            JSONArray list = data.optJSONArray("list");
            if (list != null && list.length() > 0) {
                List<BaseUser> userList = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    // Entries that are not JSON objects are skipped, so users can be shorter than
                    // list; for example three entries with one bare number give two users.
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        User user = new User();
                        user.setFollowType(item.optInt("followType"));
                        user.setCompany(item.optString("company"));
                        user.setDisplayName(item.optString("name"));
                        user.setAvatar(item.optString("headUrl"));
                        user.setIndustry(item.optString("industryId"));
                        user.setTitle(item.optString("title"));
                        // userId and vip are read as ints and turned into text, so a missing key
                        // becomes "0".
                        user.setUserId(String.valueOf(item.optInt("userId")));
                        user.setVipState(String.valueOf(item.optInt("vip")));
                        user.parseSimpleTagList(item.optJSONArray("tags"));
                        JSONArray schools = item.optJSONArray("schools");
                        // Every user gets a non-null education list, empty when schools is
                        // missing.
                        List<Education> educations = new ArrayList<>();
                        for (int j = 0; schools != null && j < schools.length(); j++) {
                            Education education = new Education();
                            JSONObject school = schools.optJSONObject(j);
                            // String.valueOf on opt gives the text "null" when the key is absent,
                            // unlike optString, which gives an empty string.
                            education.setId(String.valueOf(school.opt("id")));
                            education.setUserId(String.valueOf(school.opt("userId")));
                            education.setSchoolId(String.valueOf(school.opt("schoolId")));
                            education.setSchool(school.optString("school"));
                            education.setMajor(school.optString("major"));
                            education.setDegree(school.optString("degree"));
                            education.setVerified(String.valueOf(school.optInt("verified")));
                            if (school.has("startTime")) {
                                education.setStartTime(String.valueOf(school.opt("startTime")));
                            } else {
                                education.setStartTime("");
                            }
                            // An explicit endTime wins; otherwise isCurrent equal to 1 gives the
                            // label 至今, any other isCurrent gives an empty string, and with
                            // neither key the end time is never set.
                            if (school.has("endTime")) {
                                education.setEndTime(String.valueOf(school.opt("endTime")));
                            } else if (school.has("isCurrent")) {
                                if (school.optInt("isCurrent") == 1) {
                                    education.setEndTime("至今");
                                } else {
                                    education.setEndTime("");
                                }
                            }
                            education.setOtherDesc(school.optString("otherDesc"));
                            educations.add(education);
                        }
                        user.setEducationList(educations);
                        userList.add(user);
                    }
                }
                this.users = userList;
            }
        }
        return this;
    }
}

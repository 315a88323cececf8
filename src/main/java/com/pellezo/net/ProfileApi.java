/*
 * Builds requests for profile endpoints: education and job records, work description, contact
 * info, identity types, tags, own and other users' profiles, profile submission, avatar and card
 * uploads, verification, same-school lookup and VIP status. Each method fills a new RequestParams,
 * mostly from its arguments or from getters on an Education, Profession or BaseUser entity, then
 * sends it through ApiClient.get or post; several return ApiClient's RequestHandle for cancelling.
 * Start and end dates pass through UiUtil.formatDateDashed before sending, and BaseUser fills its
 * own fields through getRequestParames after userId is set.
 */
package com.pellezo.net;

import android.text.TextUtils;

import com.http.client.RequestParams;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.util.UiUtil;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class ProfileApi {

    /**
     * 更新用户学校信息
     */
    public static void updateEducation(Education mSchool, AbstractJsonHandler handler) {
        // mSchool must not be null, since each parameter is read from its getters; note the
        // snake-case keys other_desc, start_time and end_time.
        RequestParams params = new RequestParams();
        params.put("userId", mSchool.getUserId());
        params.put("id", mSchool.getId());
        params.put("school", mSchool.getSchool());
        params.put("schoolId", mSchool.getSchoolId());
        params.put("major", mSchool.getMajor());
        params.put("college", mSchool.getCollege());
        params.put("degree", mSchool.getDegree());
        params.put("other_desc", mSchool.getOtherDesc());
        params.put("start_time", UiUtil.formatDateDashed(mSchool.getStartTime()));
        params.put("end_time", UiUtil.formatDateDashed(mSchool.getEndTime()));
        ApiClient.post("http://api.campus.example/profile/updateUserSchool", params, handler);
    }

    /**
     * 更新用户的工作描述
     */
    public static void updateWorkDesc(String userId, String workDesc, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("workDesc", workDesc);
        ApiClient.post("http://api.campus.example/profile/updateWorkDesc", params, handler);
    }

    public static void updateContactInfo(String userId, String json, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The contact details arrive already serialized as JSON and are sent as one contactJson
        // string.
        params.put("contactJson", json);
        ApiClient.post("http://api.campus.example/profile/updateContactInfo", params, handler);
    }

    /**
     * 提交用户身份类型，json 如 [{"type":3}]
     */
    public static void submitTypes(String userId, String json, AbstractJsonHandler handler) {
        // The JSON text is sent unparsed as a single types field, so its shape is not checked
        // here.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("types", json);
        ApiClient.post("http://api.campus.example/profile/submitTypes", params, handler);
    }

    /**
     * 更新用户的标签信息
     */
    public static void updateUserTag(String userId, String tag, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("tagId", tag);
        ApiClient.post("http://api.campus.example/profile/updateUserTag", params, handler);
    }

    /**
     * 添加用户的工作信息
     */
    public static RequestHandle addProfession(Profession profession, AbstractJsonHandler handler) {
        // addProfession and updateProfession send identical parameter sets, including the
        // profession id; only the endpoint differs, and only the add call returns a RequestHandle.
        RequestParams params = new RequestParams();
        params.put("userId", profession.getUserId());
        params.put("id", profession.getProfessionId());
        params.put("company", profession.getCompany());
        params.put("title", profession.getTitle());
        params.put("department", profession.getDepartment());
        params.put("work_desc", profession.getWorkDesc());
        params.put("start_time", UiUtil.formatDateDashed(profession.getStartTimeStr()));
        params.put("end_time", UiUtil.formatDateDashed(profession.getEndTimeStr()));
        // isCurrent is put as whatever type getIsCurrent returns, with no conversion in this
        // method.
        params.put("isCurrent", profession.getIsCurrent());
        return ApiClient.post("http://api.campus.example/profile/addUserCompany", params, handler);
    }

    /**
     * 更新用户的工作信息
     */
    public static void updateProfession(Profession profession, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", profession.getUserId());
        params.put("id", profession.getProfessionId());
        params.put("company", profession.getCompany());
        params.put("title", profession.getTitle());
        params.put("department", profession.getDepartment());
        params.put("work_desc", profession.getWorkDesc());
        params.put("start_time", UiUtil.formatDateDashed(profession.getStartTimeStr()));
        params.put("end_time", UiUtil.formatDateDashed(profession.getEndTimeStr()));
        params.put("isCurrent", profession.getIsCurrent());
        ApiClient.post("http://api.campus.example/profile/updateUserCompany", params, handler);
    }

    /**
     * 我的名片
     */
    public static void getMyProfile(String userId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Only the caller's own userId is sent, unlike getOtherProfile, which also names a
        // targetId.
        ApiClient.get("http://api.campus.example/profile/myProfile", params, handler);
    }

    /**
     * 他人名片
     * 
     * @param userId 用户id
     * @param targetId 目标用户的id
     * @param source 来源
     * @param serialNo 传名片请求的唯一标识
     */
    public static void getOtherProfile(String userId, String targetId, String source,
            String serialNo, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("targetId", targetId);
        // A null or empty source leaves the request at userId, targetId and serialNo; any
        // non-empty source adds r together with the fixed p and f values.
        if (!TextUtils.isEmpty(source)) {
            params.put("r", source);
            // 有来源时附带 p=1、f=res
            params.put("p", "1");
            params.put("f", "res");
        }

        params.put("serialNo", serialNo);
        ApiClient.get("http://api.campus.example/profile/otherProfile", params, handler);
    }

    /**
     * 完善资料
     */
    public static RequestHandle addProfile(String userId, BaseUser person,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The user entity writes its own fields into the same params object, so the request
        // carries whatever BaseUser puts there besides userId.
        person.getRequestParames(params);
        return ApiClient.post("http://api.campus.example/profile/addUserProfile", params, handler);
    }

    /**
     * 更新资料
     */
    public static RequestHandle updateProfile(String userId, BaseUser person,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // updateProfile differs from addProfile only in its endpoint; both delegate field filling
        // to BaseUser.getRequestParames.
        person.getRequestParames(params);
        return ApiClient.post("http://api.campus.example/profile/updateUserProfile", params, handler);
    }

    /**
     * 更新头像
     */
    public static void uploadHeadPic(String userId, File file, RequestCallback handler) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // A FileNotFoundException from attaching the file is printed and swallowed, and the upload
        // is still posted.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.post("http://api.campus.example/fileupload/updateHeadPic", params, handler);
    }

    /**
     * 提交名片照片
     */
    public static <T extends JsonModel> T loadCard(String userId, File file, JsonParser<T> parser)
            throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Unlike uploadHeadPic, a missing file here propagates FileNotFoundException to the
        // caller, so the post below is never reached.
        params.put("file", file);
        // The value ApiClient.post returns for a parser argument is cast to the parser's model
        // type T.
        return (T) ApiClient.post("http://api.campus.example/fileupload/loadcard", params, parser);
    }

    /**
     * 用户认证提交
     * 
     * @param data json格式的提交数据
     */
    public static RequestHandle applyForVerify(String userId, String data,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // data is forwarded unchanged, so callers serialize the verification form to JSON before
        // calling.
        params.put("data", data);
        return ApiClient.post("http://api.campus.example/profile/apply4v", params, handler);
    }

    /**
     * 同校
     */
    public static RequestHandle fetchSameSchool(String userId, String hidden,
            AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // The hidden argument is sent under the school key.
        params.put("school", hidden);
        return ApiClient.get("http://api.campus.example/profile/fetchsameschool", params, handler);
    }


    public static RequestHandle getVipStatus(String userId, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // Only userId is sent; the returned handle lets the caller cancel the GET.
        return ApiClient.get("http://api.campus.example/profile/vipstatus", params, handler);
    }
}

/*
 * Stores one education record for a user profile. parser fills it from one server JSON object,
 * turning times into year text and the current flag into an end label. The sync flags track local
 * changes that still need uploading, using the bit values defined in Profession.ISync. It is
 * Serializable so it can travel inside BaseUser's serialized parcel.
 */
package com.pellezo.school.model.entity;

import android.text.TextUtils;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.util.TimeFormatter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户的单条教育经历。时间是显示用的 "yyyy年" 文字（教育经历只选年份），结束时间也可以是 "至今"。
 * sync 的位与 Profession.ISync 相同。
 */
public class Education implements JsonParser<Education>, JsonModel, Serializable {

	private static final long serialVersionUID = -2302477018125447135L;

	/**
	 * Fields default to "" or "0" rather than null, so a fresh record has safe values before
	 * parsing.
	 */
	private String id = "";
	private String userId = "";
	private String school = "";
	/**
	 * "0" is also the parser's fallback when the key is absent.
	 */
	private String schoolId = "0";
	private String major = "";
	private String college = "";
	private String degree = "";
	/**
	 * Kept as text; the parser writes the JSON int as a string, so a missing value becomes "0".
	 */
	private String verified = "0";
	private String otherDesc = "";
	private String startTime = "";
	private String endTime = "";
	private int sync;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getSchoolId() { return schoolId; }
	public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getCollege() { return college; }
	public void setCollege(String college) { this.college = college; }
	public String getDegree() { return degree; }
	public void setDegree(String degree) { this.degree = degree; }
	public String getVerified() { return verified; }
	public void setVerified(String verified) { this.verified = verified; }
	public String getOtherDesc() { return otherDesc; }
	public void setOtherDesc(String otherDesc) { this.otherDesc = otherDesc; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public int getSync() { return sync; }
	public void setSync(int sync) { this.sync = sync; }

	/**
	 * userSchoolList 中的一项，键名同其它学校列表。时间是毫秒数，转成年份（编辑页只选年）；
	 * 没有 endTime 而 isCurrent 为 1 时结束时间为 "至今"。
	 */
	@Override
	public Education parser(JSONObject json) {
		setId(json.optString("id"));
		setUserId(json.optString("userId"));
		setSchoolId(json.optString("schoolId", "0"));
		setSchool(json.optString("school"));
		setMajor(json.optString("major"));
		setCollege(json.optString("college"));
		setDegree(json.optString("degree"));
		// optInt yields 0 for a missing or non-numeric value, so verified is never left empty by
		// parsing.
		setVerified(String.valueOf(json.optInt("verified")));
		setOtherDesc(json.optString("otherDesc"));
		// An empty or missing startTime leaves the current value, which is "" on a fresh object.
		if (!TextUtils.isEmpty(json.optString("startTime"))) {
			setStartTime(TimeFormatter.formatYear(json.optString("startTime")));
		}
		if (!TextUtils.isEmpty(json.optString("endTime"))) {
			setEndTime(TimeFormatter.formatYear(json.optString("endTime")));
		} else if (json.optInt("isCurrent") == 1) {
			setEndTime("至今");
		}
		// Returns the same instance so the call can be chained from new Education().
		return this;
	}

	// 同 Profession：doNew/doDelete 覆盖，doUpdate 叠加
	public void doNew() { sync = Profession.ISync.MASK_NEW; }
	public void doUpdate() { sync |= Profession.ISync.MASK_UPDATE; }
	public void doDelete() { sync = Profession.ISync.MASK_DELETED; }
	public boolean isNewCreated() { return (sync & Profession.ISync.MASK_NEW) > 0; }
	public boolean isUpdated() { return (sync & Profession.ISync.MASK_UPDATE) > 0; }
	public boolean isDeleted() { return (sync & Profession.ISync.MASK_DELETED) > 0; }
	/**
	 * Clears the new and update bits in one step while leaving the delete bit as it was.
	 */
	public void syncNew() { sync &= ~(Profession.ISync.MASK_NEW | Profession.ISync.MASK_UPDATE); }
	public void syncUpdate() { sync &= ~Profession.ISync.MASK_UPDATE; }
	public void syncDelete() { sync &= ~Profession.ISync.MASK_DELETED; }
}

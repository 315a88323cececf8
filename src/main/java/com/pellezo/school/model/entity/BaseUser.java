/*
 * Holds a user's profile and carries it between the server, the edit screens and other components.
 * sync flags record which local changes still need uploading. The industry field holds either
 * plain text or a JSON object, and the industry getters parse it on each call. getRequestParames
 * copies the editable fields into upload parameters. Parceling writes the whole object with Java
 * serialization, so a subclass instance comes back as the same subclass.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.http.client.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户基本信息。userId 是本地登录帐号，targetId 是这条资料的主人。
 * 作为 Parcelable 时整体按 Serializable 写入，子类 User 也能原样传递。
 */
public class BaseUser implements Serializable, Parcelable {

	/**
	 * Parcels go through Java serialization, so this id and the field layout decide whether a
	 * written object can be read back.
	 */
	private static final long serialVersionUID = 4425360836924513671L;

	/** sync 的位，与 Profession.ISync 相同，另加头像已改 */
	private static final int MASK_NEW = 0x1;
	private static final int MASK_UPDATE = 0x2;
	private static final int MASK_PHOTO = 0x8;

	private String userId;
	protected String targetId;
	private String userType;
	private String displayName;
	private String displayNameHead;
	private String displayNamePinyin;
	private String sortKey;
	private String company;
	private String companyHead;
	private String companyPinyin;
	private String title;
	private String titleHead;
	private String titlePinyin;
	private String dep;
	private String industry;
	private String industryId;
	private String city;
	private String college;
	private String school;
	private Education edu;
	private String desc;
	private String mobile;
	private String phone;
	private String email;
	private String weibo;
	private String avatar;
	private String createTime;
	private String lastLogin;
	private String updateTime;
	private String time;
	private String dateTime;
	private String vipState;
	private String workDesc;
	private String type;
	/**
	 * Starts at -1 instead of 0, so "not set" can be told apart from a real type 0.
	 */
	private int followType = -1;
	private int integrity;
	private int sync;
	private int status;
	private boolean following;
	/**
	 * Both lists start empty rather than null, though the setters can replace them with null.
	 */
	private List<Education> educationList = new ArrayList<Education>();
	private List<Profession> professionList = new ArrayList<Profession>();

	public String reason;
	public String lastlogintime;
	/**
	 * Null until assigned, unlike the other lists.
	 */
	public List<Tag> listTags;
	protected List<AccountBind> accountBinds = new ArrayList<AccountBind>();

	/**
	 * Returns the live list, so a caller's additions or removals change this user.
	 */
	public List<AccountBind> accountBinds() {
		return accountBinds;
	}

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getDisplayNameHead() { return displayNameHead; }
	public void setDisplayNameHead(String displayNameHead) { this.displayNameHead = displayNameHead; }
	public String getDisplayNamePinyin() { return displayNamePinyin; }
	public void setDisplayNamePinyin(String displayNamePinyin) { this.displayNamePinyin = displayNamePinyin; }
	public String getSortKey() { return sortKey; }
	public void setSortKey(String sortKey) { this.sortKey = sortKey; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public void setCompanyHead(String companyHead) { this.companyHead = companyHead; }
	public void setCompanyPinyin(String companyPinyin) { this.companyPinyin = companyPinyin; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setTitleHead(String titleHead) { this.titleHead = titleHead; }
	public void setTitlePinyin(String titlePinyin) { this.titlePinyin = titlePinyin; }
	public String getDep() { return dep; }
	public void setDep(String dep) { this.dep = dep; }
	public String getIndustry() { return industry; }
	public void setIndustry(String industry) { this.industry = industry; }
	public String getIndustryId() { return industryId; }
	public void setIndustryId(String industryId) { this.industryId = industryId; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCollege() { return college; }
	public void setCollege(String college) { this.college = college; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public Education getEdu() { return edu; }
	public void setEdu(Education edu) { this.edu = edu; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public void setWeibo(String weibo) { this.weibo = weibo; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getLastLogin() { return lastLogin; }
	public void setLastLogin(String lastLogin) { this.lastLogin = lastLogin; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
	public String getVipState() { return vipState; }
	public void setVipState(String vipState) { this.vipState = vipState; }
	public String getworkDesc() { return workDesc; }
	public void setworkDesc(String workDesc) { this.workDesc = workDesc; }
	public void setType(String type) { this.type = type; }
	public int getFollowType() { return followType; }
	public void setFollowType(int followType) { this.followType = followType; }
	public int getIntegrity() { return integrity; }
	public void setIntegrity(int integrity) { this.integrity = integrity; }
	public int getSync() { return sync; }
	public void setSync(int sync) { this.sync = sync; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	/** 关注请求是否正在进行 */
	public void setFollowing(boolean following) { this.following = following; }
	public List<Education> getEducationList() { return educationList; }
	public void setEducationList(List<Education> educationList) { this.educationList = educationList; }
	public List<Profession> getProfessionList() { return professionList; }
	public void setProfessionList(List<Profession> professionList) { this.professionList = professionList; }

	/** vipState: 0 未申请, 1 认证中, 2 未通过, 3 已认证 */
	public boolean isVip() {
		// Only state "3" counts; null and every other value give false.
		return "3".equals(vipState);
	}

	// doNew 覆盖其余位，doUpdate/doPhotochange 叠加
	public void doNew() { sync = MASK_NEW; }
	public void doUpdate() { sync |= MASK_UPDATE; }
	public void doPhotochange() { sync |= MASK_PHOTO; }
	/**
	 * The masks are positive single bits, so > 0 is the same as != 0 here.
	 */
	public boolean isNewCreated() { return (sync & MASK_NEW) > 0; }
	public boolean isUpdated() { return (sync & MASK_UPDATE) > 0; }
	public boolean isPhotoChanged() { return (sync & MASK_PHOTO) > 0; }
	// 上传成功后清位，syncNew 同时清掉 UPDATE
	public void syncNew() { sync &= ~(MASK_NEW | MASK_UPDATE); }
	public void syncUpdate() { sync &= ~MASK_UPDATE; }
	public void syncPhotoChange() { sync &= ~MASK_PHOTO; }

	/** 清空可编辑的资料项（姓名、公司、部门、职位和联系方式），再由界面逐项填回 */
	public void clear() {
		// The chained assignment sets every field in the chain to the same "" literal.
		displayName = company = dep = title = "";
		mobile = email = phone = "";
	}

	/** 清空基本信息（姓名、公司、部门、职位、行业） */
	public void clearBasicInfo() {
		// Clears industry as well, but keeps mobile, email and phone, unlike clear().
		displayName = company = dep = title = industry = "";
	}

	/** industry 为 setIndustryJson 写入的 JSON 时取一级行业，否则为 null */
	public Industry getFirstIndustry() {
		JSONObject json = industryJson();
		// Parses the stored JSON again on every call; null when industry is plain text or the key
		// is missing.
		return json == null || json.optJSONObject("levelOneIndustry") == null ? null
				: new Industry().parser(json.optJSONObject("levelOneIndustry"));
	}

	/** industry 为 JSON 时取二级行业，否则为所存的二级行业（jsonToProfile 只存其名与 id），无行业时为 null */
	public Industry getSecondIndustry() {
		JSONObject json = industryJson();
		if (json == null) {
			if (TextUtils.isEmpty(industry)) {
				return null;
			}
			// Plain-text industry becomes a second-level Industry carrying the stored industryId
			// and name.
			Industry two = new Industry();
			two.setId(industryId);
			two.setName(industry);
			return two;
		}
		return json.optJSONObject("levelTwoIndustry") == null ? null
				: new Industry().parser(json.optJSONObject("levelTwoIndustry"));
	}

	/** 显示用行业：JSON 时为 "一级   二级"，否则原样，无行业时为 "" */
	public String getParsedIndustry() {
		JSONObject json = industryJson();
		if (json == null) {
			return industry == null ? "" : industry;
		}
		String one = json.optJSONObject("levelOneIndustry") == null ? "" : json.optJSONObject("levelOneIndustry").optString("name");
		String two = json.optJSONObject("levelTwoIndustry") == null ? "" : json.optJSONObject("levelTwoIndustry").optString("name");
		// Example: "IT" and "Software" give "IT   Software" with three spaces. Only one present
		// gives that one; neither present gives "".
		return TextUtils.isEmpty(two) ? one : (TextUtils.isEmpty(one) ? two : one + "   " + two);
	}

	private JSONObject industryJson() {
		// Only text whose first non-blank character is "{" is parsed, so plain names never reach
		// the JSON parser.
		if (industry == null || !industry.trim().startsWith("{")) {
			return null;
		}
		try {
			return new JSONObject(industry);
		} catch (Exception e) {
			return null;
		}
	}

	/** 添加/更新资料时上传的字段，键名与 userProfile 中的相同 */
	public void getRequestParames(RequestParams params) {
		// The upload keys differ from the field names: displayName goes as "name" and dep as
		// "department".
		params.put("name", displayName);
		params.put("company", company);
		params.put("department", dep);
		params.put("title", title);
		params.put("industry", industry);
		params.put("city", city);
		params.put("workDesc", workDesc);
	}

	@Override
	public String toString() {
		return "BaseUser [userId=" + userId + ", targetId=" + targetId + ", displayName=" + displayName
				+ ", company=" + company + ", title=" + title + ", dep=" + dep + ", industry=" + industry
				+ ", followType=" + followType + ", sync=" + sync + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole object, including subclass fields, travels as one serialized value.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<BaseUser> CREATOR = new Parcelable.Creator<BaseUser>() {
		@Override
		public BaseUser createFromParcel(Parcel in) {
			// Reads back whatever runtime class was written, such as User, and casts it to the
			// base type.
			return (BaseUser) in.readSerializable();
		}

		@Override
		public BaseUser[] newArray(int size) {
			return new BaseUser[size];
		}
	};
}

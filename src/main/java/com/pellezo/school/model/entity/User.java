/*
 * Fills a user entity from the server's user JSON. parser walks the wrapped profile, the bound
 * third-party accounts, the job and school lists, the login trace and the tags, filling fields
 * inherited from BaseUser. Each section's parser catches its own exceptions, so one bad section
 * leaves the others filled. It also builds JSON in the other direction, for accounts and for the
 * chosen industry pair. parseAccountList and accountsToJSON are synchronized on the instance.
 */
package com.pellezo.school.model.entity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pellezo.net.JsonParser;
import com.pellezo.net.JsonModel;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的实体类
 * 
 * 
 */
public class User extends BaseUser implements JsonParser<User>, JsonModel {

	private static final long serialVersionUID = -6514100329267163858L;

	private User jsonToProfile(JSONObject json) {
		
		if (json != null) {
			// targetId comes from the profile JSON, while userId is the id saved in preferences,
			// not the one in the JSON.
			setTargetId(String.valueOf(json.opt("userId")));
			setUserId(String.valueOf(PrefsUtil.get("userId", "")));

			setDisplayName(json.optString("name"));
			setCity(json.optString("city"));
			parseIndustry(json.optString("industry"));

			// optInt gives 0 for a missing vip, so vipState becomes "0".
			setVipState(String.valueOf(json.optInt("vip")));
			setCollege(json.optString("college"));
			setCompany(StringFormatUtil.clean(json.optString("company")));
			setDep(StringFormatUtil.clean(json.optString("department")));
			setTitle(StringFormatUtil.clean(json.optString("title")));
			setworkDesc(json.optString("workDesc"));
			setIntegrity(json.optInt("integrity"));

			// The stored user for the preferences userId supplies the local sync state. It also
			// supplies the avatar when the photo was changed locally, so these local values
			// survive a refresh from the server.
			User oldUser = UserDao.queryUser(JwApplication.getInstance(), PrefsUtil.get("userId", "0"));
			if (oldUser != null) {
				setSync(oldUser.getSync());
			}

			if (this.isPhotoChanged()) {
				setAvatar(oldUser.getAvatar());
			} else {
				setAvatar(json.optString("xUrl"));
			}

			// optLong gives 0 for a missing updateTime, which is stored as the text "0".
			setUpdateTime(String.valueOf(json.optLong("updateTime")));

			// contact is read as text and reparsed as an array of {t, v} entries. A parse failure
			// only skips the contacts.
			String cursor = json.optString("contact");
			if (!TextUtils.isEmpty(cursor)) {
				try {
					parserContact(new JSONArray(cursor));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this;
	}

	private void parseIndustry(String industry) {
		// Expects text holding a levelTwoIndustry object with name and id, the shape that
		// setIndustryJson writes. If levelTwoIndustry is missing, optString gives "" and new
		// JSONObject("") throws. That exception is caught and leaves industry unchanged.
		if (!TextUtils.isEmpty(industry) && !"{}".equals(industry)) {
			JSONObject industryJson;
			try {
				industryJson = new JSONObject(industry);
				JSONObject levelTwoIndustry = new JSONObject(
						industryJson.optString("levelTwoIndustry"));
				setIndustry(levelTwoIndustry.optString("name"));
				setIndustryId(levelTwoIndustry.optString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parserContact(JSONArray array) {
		JSONObject tempObj = null;
		// Only the t values email and mobile are used; a later entry of the same type overwrites
		// an earlier one.
		for (int i = 0; i < array.length(); i++) {
			tempObj = array.optJSONObject(i);
			String type = tempObj.optString("t");
			if (type.equals("email")) {
				setEmail(tempObj.optString("v"));
			} else if (type.equals("mobile")) {
				setMobile(tempObj.optString("v"));
			}

		}
	}

	@Override
	public User parser(JSONObject obj) {
		if (obj != null) {
			// The profile goes first because it sets targetId and userId, which parseAccountList
			// and parseTagList copy into each item.
			parseUserProfile(obj.optJSONObject("userProfileWrap"));
			JSONArray jA = obj.optJSONArray("accountList");
			parseAccountList(jA);
			parseCompanyArray(obj.optJSONArray("userCompanyList"));
			parseSchoolArray(obj.optJSONArray("userSchoolList"));
			parseTraceObj(obj.optJSONObject("userTrace"));
			parseTagList(obj.optJSONArray("tagList"));
		}
		return this;
	}

	/**
	 * 更新只有tag Id和tag Content的tagList
	 * 
	 * @param jA
	 */
	public void parseSimpleTagList(JSONArray jA) {
		try {
			if (null != jA && jA.length() > 0) {
				List<Tag> list = new ArrayList<Tag>();
				for (int i = 0; i < jA.length(); i++) {
					String tagstr = jA.optString(i);
					Tag tag = new Tag();
					tag.tagContent = tagstr;
					// Ids are the array positions 0..n-1, not server ids. A null or empty array
					// keeps the current listTags.
					tag.tagID = i;
					tag.userId = this.getUserId();
					list.add(tag);
				}
				this.listTags = list;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 专门用于更新tags
	 * 
	 * @param jA
	 */
	public void parseTagList(JSONArray jA) {
		try {
			// A null or empty array keeps the current listTags. Any exception drops the whole new
			// list, which also keeps the old one.
			if (null != jA && jA.length() > 0) {
				List<Tag> list = new ArrayList<Tag>();
				for (int i = 0; i < jA.length(); i++) {
					JSONObject tagObj = jA.optJSONObject(i);
					Tag tag = new Tag();
					tag.tagContent = tagObj.optString("tagStr");
					tag.tagID = tagObj.optInt("id");
					tag.userId = this.getUserId();
					list.add(tag);
				}
				this.listTags = list;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 添加微博帐号 ，已存在微博则不重复添加</br>
	 * 
	 * @param nickname
	 * @param openid
	 */
	public void addWeibAccount(String nickname, String openid) {
		// A bind with thirdId "1" counts as the Weibo account. Only thirdId is checked, so a
		// second call with another openid is ignored.
		for (AccountBind temp : accountBinds) {
			if ("1".equals(temp.thirdId)) {
				return;
			}
		}
		AccountBind bind = new AccountBind();
		bind.nickName = nickname;
		bind.thirdId = String.valueOf(1);
		bind.thirdUserId = openid;
		bind.userid = targetId;
		accountBinds.add(bind);
	}

	// 解析userAccount
	public synchronized void parseAccountList(final JSONArray data) {
		// The list is cleared first, so a null or empty array leaves no bindings, unlike the tag
		// and school parsers, which keep old data. An exception partway through keeps the bindings
		// added so far.
		accountBinds.clear();
		try {
			if (null != data && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.optJSONObject(i);
					AccountBind temp = new AccountBind();
					temp.nickName = json.optString("nickName");
					temp.thirdId = json.optString("thirdId");
					temp.thirdUserId = json.optString("thirdUserId");
					temp.userid = targetId;
					accountBinds.add(temp);
				}
			}
		} catch (Exception e) {

		}
	}

	// 获取第三方账号的json
	public synchronized String accountsToJSON() {
		// userid is not written. Each bind becomes an object of nickName, thirdId and thirdUserId,
		// and an entry that fails is skipped.
		JSONArray data = new JSONArray();
		for (AccountBind bind : accountBinds) {
			JSONObject json = new JSONObject();
			try {
				json.put("nickName", bind.nickName);
				json.put("thirdId", bind.thirdId);
				json.put("thirdUserId", bind.thirdUserId);
				data.put(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data.toString();
	}

	@SuppressWarnings("unused")
	private void parseIndustry(JSONObject json) {
		JSONObject industryObj = json.optJSONObject("industry");
		if (industryObj != null) {
			setIndustry(industryObj.toString());
		}
	}

	public void parseSchoolArray(JSONArray data) {

		try {
			// A null or empty array keeps the current education list; null elements are skipped.
			if (null != data && data.length() > 0) {
				List<Education> list = new ArrayList<Education>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.optJSONObject(i);
					if (json != null) {
						Education edu = new Education();
						edu.parser(json);
						list.add(edu);
					}
				}
				this.setEducationList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseTraceObj(JSONObject json) {
		try {
			// A null json throws inside the try and leaves lastlogintime unchanged; a missing key
			// gives "0".
			this.lastlogintime = String.valueOf(json
					.optLong("lastLoginTime"));
		} catch (Exception e) {

		}
	}

	private void parseCompanyArray(JSONArray data) {
		try {
			if (null != data && data.length() > 0) {
				List<Profession> list = new ArrayList<Profession>();
				for (int i = 0; i < data.length(); i++) {
					// getJSONObject throws on an entry that is not an object, which ends the loop
					// and leaves the profession list as it was.
					JSONObject json = data.getJSONObject(i);
					if (json != null) {
						Profession company = new Profession();
						company.parser(json);
						list.add(company);
					}
				}
				this.setProfessionList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseUserProfile(JSONObject json) {
		if (null != json) {
			try {
				jsonToProfile(json.optJSONObject("userProfile"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 根据父/子选择的行业设置行业的json
	 * 
	 * @param levelOneIndustry
	 *            父行业
	 * @param levelTwoIndustry
	 *            子行业
	 */
	public void setIndustryJson(Industry levelOneIndustry,
			Industry levelTwoIndustry) {
		JsonObject rootObj = new JsonObject();
		if (null != levelOneIndustry
				&& !TextUtils.isEmpty(levelOneIndustry.getName())) {
			JsonObject levelOneIndustryObj = new JsonObject();
			levelOneIndustryObj.addProperty("id", levelOneIndustry.getId());
			levelOneIndustryObj.addProperty("name", levelOneIndustry.getName());
			levelOneIndustryObj.addProperty("parentId",
					levelOneIndustry.getParentId());
			rootObj.add("levelOneIndustry", levelOneIndustryObj);
		}

		if (null != levelTwoIndustry
				&& !TextUtils.isEmpty(levelTwoIndustry.getName())) {
			JsonObject levelTwoIndustryObj = new JsonObject();
			levelTwoIndustryObj.addProperty("id", levelTwoIndustry.getId());
			levelTwoIndustryObj.addProperty("name", levelTwoIndustry.getName());
			levelTwoIndustryObj.addProperty("parentId",
					levelTwoIndustry.getParentId());
			rootObj.add("levelTwoIndustry", levelTwoIndustryObj);
		}
		// If neither level has a name, industry becomes "". Otherwise, for example, a named child
		// alone yields {"levelTwoIndustry":{"id","name","parentId"}}, which parseIndustry reads
		// back.
		if (rootObj.entrySet().isEmpty()) {
			setIndustry("");
		} else {
			Logger.verboseWithTag("test", "rootObj.toString()" + rootObj.toString());
			setIndustry(rootObj.toString());
		}
	}

}

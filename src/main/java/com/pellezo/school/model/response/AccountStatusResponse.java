/*
 * Reads a login-status reply into flat fields: token, userId, the completion flag and timestamp
 * from "data", the name and university from "data.initInfo", and linked-account details from
 * "data.myAccounts" into a MyAccounts. Parsing the university also pushes its name into
 * AccountStore, so a parse changes shared app state as well as this object. getMainType and
 * hasMobile read the MyAccounts built here.
 */
package com.pellezo.school.model.response;

import android.text.TextUtils;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.entity.MyAccounts;

import org.json.JSONObject;

/**
 * 
 * @ClassName: AccountStatusResponse
 */
public final class AccountStatusResponse extends BaseResponse implements JsonParser,JsonModel {
    
	/**
	 * True when "isComplete" is any nonzero int; a missing key reads as 0 and gives false.
	 */
	boolean isComplete;
    long timestamp;
    String token;;
    String userId;
    String name;
    UniversityInfo university;
	
    MyAccounts account;
    
    @Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseAccountInfo(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseAccountInfo(jsonobj);
	}
	
	private AccountStatusResponse parseAccountInfo(JSONObject jsonobj) {
		super.parser_2(jsonobj);
		JSONObject json = jsonobj.optJSONObject("data");
		if (json == null) {
			return this;
		}
		
		isComplete = json.optInt("isComplete") != 0;
        timestamp = json.optLong("timestamp");
        token = json.optString("token");
        userId = json.optString("userId");
        
        JSONObject initInfo = json.optJSONObject("initInfo");
        if (initInfo != null) {
			name = initInfo.optString("name");
			JSONObject uniObj = initInfo.optJSONObject("university");
			if (uniObj != null) {
				int id = uniObj.optInt("id");
				String uniName = uniObj.optString("name");
				university = new UniversityInfo(id, uniName);
				// Stores the name in AccountStore so code outside this response can read it.
				AccountStore.setUniversityName(String.valueOf(uniName));
			}
			
		}
        
        JSONObject myAccoujsonInfo = json.optJSONObject("myAccounts");
        if (myAccoujsonInfo != null) {
        	int mainType = myAccoujsonInfo.optInt("mainType");
        	String sinaweibo = myAccoujsonInfo.optString("sinaweibo");
        	String renren = myAccoujsonInfo.optString("renren");
        	String linkedin = myAccoujsonInfo.optString("linkedin");
        	// The has() checks give the same results that bare opt calls would give for an absent
        	// key: an empty mobile and needSetPwd 0.
        	String mobile = myAccoujsonInfo.has("mobile")?myAccoujsonInfo.optString("mobile"):"";
        	int needSetPwd = myAccoujsonInfo.has("needSetPwd")?myAccoujsonInfo.optInt("needSetPwd"):0;
        	account = new MyAccounts(mainType, sinaweibo, renren, linkedin, mobile, needSetPwd);
        }
        
		return this;
	}

	public boolean isComplete() {
		return isComplete;
	}

	/**
	 * Only valid after a parse that found "myAccounts", because account stays null otherwise.
	 */
	public int getMainType() {
		return account.getMainType();
	}

	/**
	 * TextUtils.isEmpty treats null and empty alike, so both count as no mobile.
	 */
	public boolean hasMobile() {
		return !TextUtils.isEmpty(account.getMobile());
	}
	
	public String getToken() {
		return token;
	}
	
	public String getUserId() {
		return userId;
	}
	
	
}

/*
 * Turns an account reply into an AccountInfo. Both parser entry points run one routine: the base
 * parse first, then a copy of the "data" object's keys into a new AccountInfo. Fields nested under
 * "myAccounts" are copied only when that object exists. The routine returns this response, and the
 * caller reads the result through getAccountInfo.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

/**
 * @ClassName: AccountInfoResponse
 * @Description: 账号信息
 */
public final class AccountInfoResponse extends BaseResponse implements JsonParser, JsonModel{
	
	/**
	 * Stays null when the reply has no "data" object; each successful parse replaces it with a new
	 * AccountInfo rather than merging.
	 */
	private AccountInfo accountInfo;
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseAccount(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonObject) {
		return parseAccount(jsonObject);
	}
	
	/**
	 * The base parse runs before the data check, so whatever it reads is kept even when data is
	 * absent.
	 */
	private AccountInfoResponse parseAccount(JSONObject jsonobj) {
		super.parser_2(jsonobj);
		JSONObject json = jsonobj.optJSONObject("data");
		if (json == null) {
			return this;
		}
		AccountInfo account = new AccountInfo();
		account.setToken(json.optString("token"));
		account.setUserId(json.optString("userId"));
		account.setUsername(json.optString("username"));// 用户账号
		account.setVerifyCode(json.optString("verifyCode"));
		account.setCountryCode(json.optString("countryCode"));// 国家码
		account.setTimestamp(json.optString("timestamp"));
		account.setSetPassword(json.optString("setPassword"));
		account.setIsComplete(json.optInt("isComplete"));// 是否已提交资料
		// The explicit 0 matches optInt's own default; the other int keys here also fall back to 0
		// when absent.
		account.setIsFirst(json.optInt("isFirst", 0));
		// This key is all lowercase, unlike the camel-case keys around it.
		account.setFilledIndustry(json.optInt("filledindustry"));
		// Only a "myAccounts" object fills the contact, location, avatar and job fields;
		// otherwise they keep the AccountInfo defaults.
		if (json.optJSONObject("myAccounts") != null) {
			account.setMobile(json.optJSONObject("myAccounts").optString("mobile"));
			account.setRenren(json.optJSONObject("myAccounts").optString("renren"));
			// 在哪里高就
			account.setCompany(json.optJSONObject("myAccounts").optString("company"));
			account.setIndustry(json.optJSONObject("myAccounts").optString("industry"));
			// 省
			account.setProvince(json.optJSONObject("myAccounts").optString("province"));
			// 市
			account.setCity(json.optJSONObject("myAccounts").optString("city"));
			// 头像
			account.setHeadTiny(json.optJSONObject("myAccounts").optString("head_tiny"));
			account.setHeadLarge(json.optJSONObject("myAccounts").optString("head_large"));
			account.setJob(json.optJSONObject("myAccounts").optString("job"));
			account.setDepartment(json.optJSONObject("myAccounts").optString("department"));
		}
		accountInfo = account;
		return this;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}
	
}

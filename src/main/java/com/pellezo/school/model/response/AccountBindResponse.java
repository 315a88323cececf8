/*
 * Reads the account details under data.myAccounts into fields and also passes the mobile value to
 * AccountStore.setUserMobile as a side effect. Both parser entry points delegate to one private
 * routine, which first runs the base parser_2 on this object. If data or myAccounts is absent,
 * every field keeps its default.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.activity.account.AccountStore;

import org.json.JSONObject;

public final class AccountBindResponse extends BaseResponse implements JsonParser, JsonModel {

	private String mobile;
	private String email;
	private String sinaweibo;
	private String renren;
	private String linkedin;
	private int mainType;
	private boolean passwordSet;
	private boolean needSetPwd;

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	public final String getRenren() {
		return renren;
	}

	public final String getSinaweibo() {
		return sinaweibo;
	}

	private AccountBindResponse parseResponse(JSONObject jsonObject) {
		super.parser_2(jsonObject);
		JSONObject data = jsonObject.optJSONObject("data");
		if (data == null) {
			return this;
		}
		JSONObject myAccounts = data.optJSONObject("myAccounts");
		if (myAccounts != null) {
			mobile = myAccounts.optString("mobile");
			// A mobile value whose text is "null" is stored in AccountStore as an empty string
			// instead.
			AccountStore.setUserMobile(String.valueOf(mobile).equals("null") ? "" : String.valueOf(mobile));
			email = myAccounts.optString("email");
			sinaweibo = myAccounts.optString("sinaweibo");
			renren = myAccounts.optString("renren");
			linkedin = myAccounts.optString("linkedin");
			// mainType is -1 when the key is missing, and a value that is not an integer string
			// makes parseInt throw NumberFormatException out of parsing.
			mainType = myAccounts.has("mainType") ? Integer.parseInt(myAccounts
					.optString("mainType")) : -1;
			// Only the exact string "1" counts as set, so any other value or a missing key gives
			// false.
			passwordSet = "1".equals(myAccounts.optString("setPassword"));
			needSetPwd = "1".equals(myAccounts.optString("needSetPwd"));
		}
		return this;
	}
	
	public final boolean isNeedSetPwd() {
		return needSetPwd;
	}

}

/*
 * Bean for a whole login reply, filled by fastjson through its setters from status, message and a
 * nested data object.
 */
package com.pellezo.school.model.entity;

/**
 * 登录类接口的整个回复 {"status","message","data"}，由 fastjson 按属性名填充。
 */
public class LoginEntity {

	/**
	 * Ints default to 0 and strings to null, so a reply without status reads as status 0.
	 */
	private int status;
	private String message;
	/**
	 * Null when the reply carries no data object, so check it before reading the token or userId.
	 */
	private Data data;

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public Data getData() { return data; }
	public void setData(Data data) { this.data = data; }

	/** data：帐号 token、userId、资料是否已完善、是否预注册，以及绑定的帐号 */
	public static class Data {
		private String token;
		private String userId;
		private int isComplete;
		/**
		 * Kept as text, so callers compare its string value rather than a number or boolean.
		 */
		private String preReg;
		private MyAccounts myAccounts;

		public String getToken() { return token; }
		public void setToken(String token) { this.token = token; }
		public String getUserId() { return userId; }
		public void setUserId(String userId) { this.userId = userId; }
		public int getIsComplete() { return isComplete; }
		public void setIsComplete(int isComplete) { this.isComplete = isComplete; }
		public String getPreReg() { return preReg; }
		public void setPreReg(String preReg) { this.preReg = preReg; }
		public MyAccounts getMyAccounts() { return myAccounts; }
		public void setMyAccounts(MyAccounts myAccounts) { this.myAccounts = myAccounts; }
	}
}

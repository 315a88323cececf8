/*
 * Plain bean filled through its setters from the account reply's data. token and userId are the
 * only fields with getters; the rest can only be set.
 */
package com.pellezo.school.model.response;

/**
 * AccountInfoResponse 的 data：帐号、token，以及 myAccounts 中的联系、地区、头像和工作信息。
 */
public class AccountInfo {

	private String token;
	private String userId;
	private String username;
	private String verifyCode;
	private String countryCode;
	private String timestamp;
	private String setPassword;
	/**
	 * isComplete, isFirst and filledIndustry are ints, so they stay 0 when never set, while the
	 * String fields stay null.
	 */
	private int isComplete;
	private int isFirst;
	private int filledIndustry;
	private String mobile;
	private String renren;
	private String company;
	private String industry;
	private String province;
	private String city;
	private String headTiny;
	private String headLarge;
	private String job;
	private String department;

	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public void setUsername(String username) { this.username = username; }
	public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
	public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
	/**
	 * The field itself is named setPassword, so under the bean naming rule its setter becomes
	 * setSetPassword; renaming the field changes that property name.
	 */
	public void setSetPassword(String setPassword) { this.setPassword = setPassword; }
	public void setIsComplete(int isComplete) { this.isComplete = isComplete; }
	public void setIsFirst(int isFirst) { this.isFirst = isFirst; }
	public void setFilledIndustry(int filledIndustry) { this.filledIndustry = filledIndustry; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setRenren(String renren) { this.renren = renren; }
	public void setCompany(String company) { this.company = company; }
	public void setIndustry(String industry) { this.industry = industry; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public void setHeadTiny(String headTiny) { this.headTiny = headTiny; }
	public void setHeadLarge(String headLarge) { this.headLarge = headLarge; }
	public void setJob(String job) { this.job = job; }
	public void setDepartment(String department) { this.department = department; }
}

/*
 * Serializable bean for the accounts linked to one user: an email, an account type code, three
 * linked third-party accounts, a mobile number and a password-setup flag. Values pass through the
 * accessors unchanged.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class MyAccounts implements Serializable {

	/**
	 * 用户多帐号关联信息
	 */
	
	private static final long serialVersionUID = 1L;
	private String email;  //邮箱
	/**
	 * Kept as a raw int code, and nothing here checks its range.
	 */
	private int  mainType; //帐号类型
	private String  sinaweibo; //新浪关联的帐号
	private String  renren; //人人关联的帐号
	private String  linkedin; //linkedin关联的帐号
	private String mobile; //手机号
	private int  needSetPwd; //是否需要设置密码
	
	public MyAccounts() {
	}
	
	/**
	 * Sets every field except email, which stays null until setEmail is called.
	 */
	public MyAccounts(int mainType, String sinaweibo, String renren, String linkedin, String mobile, int needSetPwd) {
		this.mainType = mainType;
		this.sinaweibo = sinaweibo;
		this.renren = renren;
		this.linkedin = linkedin;
		this.mobile = mobile;
		this.needSetPwd = needSetPwd;
	}
	
	public int getMainType() {
		return mainType;
	}
	public void setMainType(int mainType) {
		this.mainType = mainType;
	}
	
	public String getSinaweibo() {
		return sinaweibo;
	}
	public void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
	}
	public String getRenren() {
		return renren;
	}
	public void setRenren(String renren) {
		this.renren = renren;
	}
	public String getLinkedin() {
		return linkedin;
	}
	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getNeedSetPwd() {
		return needSetPwd;
	}
	public void setNeedSetPwd(int needSetPwd) {
		this.needSetPwd = needSetPwd;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	
}

/*
 * Holds one address-book contact for the local contact cache as plain getter/setter pairs with no
 * logic. Whatever fills and reads it must keep to the table's conventions itself. Its mobile,
 * phone and email values may hold several entries joined by the separator, so callers split them
 * before use. Name parts are kept separately from the full display name, with one set for first
 * and last name and another for English first, middle and last name.
 */
package com.pellezo.school.model.entity;

/**
 * 通讯录联系人在 tb_contact_cache 中的缓存。多个号码或邮箱以 "@@@" 连接。
 */
public class CachedContact {

	/**
	 * The contact's id is kept as a String, not a number.
	 */
	private String rawContactId;
	private String userId;
	private String name;
	private String firstName;
	private String lastName;
	private String firstNameEn;
	private String middleNameEn;
	private String lastNameEn;
	/**
	 * Each of mobile, phone and email can hold several values in one string, so callers must split
	 * rather than use the value as a single number or address.
	 */
	private String mobile;
	private String phone;
	private String email;
	private String school;
	private String major;
	private String company;
	private String title;
	private String avatar;
	private String sortKey;
	/**
	 * Stored as a long, unlike the String times on the profile entities.
	 */
	private long time;
	private int status;
	/**
	 * An int kept with the cached contact; this class attaches no meaning to it.
	 */
	private int version;

	public String getRawContactId() { return rawContactId; }
	public void setRawContactId(String rawContactId) { this.rawContactId = rawContactId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getFirstNameEn() { return firstNameEn; }
	public void setFirstNameEn(String firstNameEn) { this.firstNameEn = firstNameEn; }
	public String getMiddleNameEn() { return middleNameEn; }
	public void setMiddleNameEn(String middleNameEn) { this.middleNameEn = middleNameEn; }
	public String getLastNameEn() { return lastNameEn; }
	public void setLastNameEn(String lastNameEn) { this.lastNameEn = lastNameEn; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getSortKey() { return sortKey; }
	public void setSortKey(String sortKey) { this.sortKey = sortKey; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public void setStatus(int status) { this.status = status; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}

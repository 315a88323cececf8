/*
 * Five String properties with getter/setter pairs that fastjson matches by name. A key missing
 * from the response leaves that property null.
 */
package com.pellezo.school.model.entity;

/**
 * 可选的聊天对象，聊天好友列表 data 的一项（fastjson 按属性名读）。
 */
public class ChatFriend {

	private String userId;
	private String name;
	private String company;
	private String title;
	private String headUrl;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getHeadUrl() { return headUrl; }
	public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
}

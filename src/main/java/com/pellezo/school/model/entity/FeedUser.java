/*
 * Plain bean for one person in a feed's users array; Feed.getUsers builds a list of these from
 * JSON, and any field whose key is absent stays null.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

/**
 * 新同学动态里的一个人，动态 users 数组的一项（fastjson 按属性名读）。
 */
public class FeedUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String headUrl;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getHeadUrl() { return headUrl; }
	public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
}

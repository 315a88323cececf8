/*
 * Plain bean for one user who liked a feed; Feed.getLikes and Feed.setLikes convert lists of it to
 * and from JSON text.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

/**
 * 点赞的人，动态 likes_json 和赞列表 userList 的一项（fastjson 按属性名读写）。
 */
public class HomeLike implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

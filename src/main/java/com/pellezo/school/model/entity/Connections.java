/*
 * Client-side record of one connection between users: ids, profile fields, follow state and
 * channel, plus constants for follow codes and contact sources. transferToUser maps a connection
 * onto a BaseUser, copying only the fields a user needs for display and follow state.
 */
package com.pellezo.school.model.entity;

public class Connections {
	/**
	 * FOLLOWTYPE codes are the values held in followType; FOLLOWTYPE_NONE, 0, matches the default
	 * of an unset int field.
	 */
	public final static int FOLLOWTYPE_NONE = 0;
	/**我关注的人**/
	public final static int FOLLOWTYPE_FOLLOWED = 1;
	/**关注我的人**/
	public final static int FOLLOWTYPE_BE_FOLLOWED = 2;
	/**互相关注的人**/
	public final static int FOLLOWTYPE_EACH_OTHER = 3;

	/** 1:手机联系人 2：名片夹 3：新浪微博**/
	public final static int FROM_CONTACT = 1;
	public final static int FROM_JWCARD = 2;
	public final static int FROM_SINA = 3;
	
	private String _id;/**connection的Id**/
	private String userId;/**用户Id**/
	private String messageId; /**创建人**/
	private String title; /**职位**/
	private String company; /**公司**/
	private int followType;  /**通过follow接口接入 ,0默认,1 我关注,2 关注我,3 互相关注**/
	private String channel;/**渠道 **/
	private String userName;/**关注人名字 **/
	private String targetId;/**关注人userId  **/
	private String headUrl;/**头像的url **/
	private boolean following;/**是否关注**/
	private String department;/**部门**/
	/**
	 * Stored as an int code rather than a boolean, unlike following.
	 */
	private int isVip;

	public String getId() {
		return _id;
	}

	public void setId(String _id) {
		this._id = _id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getFollowType() {
		return followType;
	}
	public void setFollowType(int followType) {
		this.followType = followType;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public boolean getFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	
	/**
	 * Builds a new BaseUser from the given connection, copying user id, target id, name, avatar,
	 * title, company, department and follow type; _id, messageId, channel, following and isVip are
	 * not carried over. A null argument throws NullPointerException at the first getter call.
	 */
	public static BaseUser transferToUser(Connections connections) {
		BaseUser user = new BaseUser();
		user.setUserId(connections.getUserId());
		user.setTargetId(connections.getTargetId());
		user.setDisplayName(connections.getUserName());
		user.setAvatar(connections.getHeadUrl());
		user.setTitle(connections.getTitle());
		user.setCompany(connections.getCompany());
		user.setDep(connections.getDepartment());
		user.setFollowType(connections.getFollowType());
		return user;
	}
}

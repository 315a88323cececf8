/*
 * Represents a comment that mentions someone, built from a JSON object with three nested parts.
 * The user part gives the commenter's profile, and the comment part gives the comment and the
 * resource it belongs to. From the target part only its description is kept. Every field starts at
 * an empty string, 0 or false, so a value missing from the JSON reads back as that default, and
 * mentions is kept as the raw JSON array. Some accessor names differ from their fields: getHeadUrl
 * reads avatarHeaderUrl, getCommentType reads type and getCommentTime reads createTime.
 */
package com.pellezo.school.model.entity;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MentionComment  implements JsonParser<MentionComment>, JsonModel{ 

	private String userId = "";
	private String userName = "";
	private String company = "";
	private String avatarHeaderUrl = "";
	private String position = "";
	private String department = "";
	private boolean isVip = false;
	private long commentId = 0;
	private long resourceId = 0;
	private int resourceType = 0;;
	private long resourceOwner = 0;
	private String commentContent = "";
	private JSONArray mentions;
	private int type = 0;
	private long createTime = 0;
	private boolean canDel = false;
	private String targetContent = "";
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	public void setCompany(String value) {
		this.company = value;
	}
	public String getCompany() {
		return company;
	}
	public void setHeadUrl(String url) {
		this.avatarHeaderUrl = url;
	}
	public String getHeadUrl() {
		return avatarHeaderUrl;
	}
	public void setDeparment(String value) {
		this.department = value;
	}
    public String getDeparment() {
		return department;
	}
    public void setPosition(String postion) {
		this.position = postion;
	}
    public String getPosition() {
		return position;
	}
    public void setCommentId(long id) {
		this.commentId = id;
	}
    public long getCommentId() {
		return commentId;
	}
    public void setResourceType(int type) {
		this.resourceType = type;
	}
    public int getResourceType() {
		return resourceType;
	}
    public void setResourceOwner(long ownerId) {
		this.resourceOwner = ownerId;
	}
    public long getResourceOwner() {
		return resourceOwner;
	}
    public void setCommentContent(String text) {
		this.commentContent = text;
	}
    public String getCommentContent() {
		return commentContent;
	}
    public void setCommentType(int type) {
		this.type = type;
	}
    public int getCommentType() {
		return type;
	}
    public void setCommentTime(long time) {
    	this.createTime = time;
	}
    public long getCommentTime() {
    	return createTime;
	}
    public void setCanDel(boolean canDelete) {
    	this.canDel = canDelete;
	}
    public boolean getCanDel() {
    	return canDel;
	}
    public void setCommentTarget(String targetContent) {
    	this.targetContent = targetContent;
	}
    public String getCommentTargetContent() {
    	return targetContent;
	}
    public void setResourceId(long id) {
		this.resourceId = id;
	}
    public long getResourceId() {
		return resourceId;
	}
    public void setMentions(JSONArray mentions) {
		this.mentions = mentions;
	}
    public JSONArray getMentions() {
		return mentions;
	}
    public  void setVip(boolean isVip){
    	this.isVip=isVip;
    }
    public boolean getVip(){
    	return isVip;
    }
    
	@Override
	public MentionComment parser(JSONObject jsonObj) {
		
		// optJSONObject returns null for a missing or non-object key, and the lines below read
		// from all three objects directly. So the input must contain user, comment and target
		// objects.
		JSONObject userObj =jsonObj.optJSONObject("user");
		JSONObject commentObj = jsonObj.optJSONObject("comment");
		JSONObject tarJsonObj = jsonObj.optJSONObject("target");
		
		// The numeric userId is stored as its decimal string, so 12345 becomes "12345". A missing
		// value becomes "0" because optLong falls back to 0.
		this.setUserId(Long.toString(userObj.optLong("userId")));
		this.setUserName(userObj.optString("userName"));
		this.setHeadUrl(userObj.optString("headUrl"));
		this.setCompany(userObj.optString("company"));
		this.setDeparment(userObj.optString("department"));
		// The JSON key title fills the position field.
		this.setPosition(userObj.optString("title"));
		this.setVip(userObj.optBoolean("vip"));
		this.setCommentId(commentObj.optLong("id"));
		this.setResourceId(commentObj.optLong("resourceId"));
		this.setResourceType(commentObj.optInt("resourceType"));
		this.setResourceOwner(commentObj.optLong("resourceOwner"));
		this.setCommentContent(commentObj.optString("content"));
		// Stored as the JSONArray itself, or null when the key is absent, and no entries are
		// parsed here.
		this.setMentions(commentObj.optJSONArray("mentions"));
		this.setCommentType(commentObj.optInt("type"));
		this.setCommentTime(commentObj.optLong("createTime"));
		this.setCanDel(commentObj.optBoolean("canDel"));
		// Only the target's desc value is kept, as the comment's target content.
		this.setCommentTarget(tarJsonObj.optString("desc"));
		
		return this;
	}
	
	
}

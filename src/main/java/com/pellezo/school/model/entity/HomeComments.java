/*
 * Holds one comment on a feed as a plain serializable bean. It carries the comment's id, text and
 * creation time, and the author's id with display details such as name, avatar URL, company, title
 * and department. It also keeps the id of the feed the comment belongs to, any mentions inside the
 * text, and the person the comment replies to. Every field is read and written only through its
 * accessors, with no checks or derived values, so whatever a caller stores comes back unchanged.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;
import java.util.List;

public class HomeComments implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it stops earlier serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int no;
	private long id;
	private long owner;
	private String ownerName;
	private String ownerHeadUrl;
	private String ownerCompany;
	private String ownerTitle;
	private String ownerDepartment;
	private long feedId;
	private String content;
	/**
	 * Each Mention.At carries an id, a type and start and end positions. The list stays null until
	 * it is set.
	 */
	private List<Mention.At> mentions;
	private int type;
	/**
	 * Paired with replyTargetName to describe the person this comment answers. Both stay at their
	 * defaults, 0 and null, until set.
	 */
	private long replyTargetOwner;
	private String replyTargetName;
	/**
	 * Kept as text rather than a number, so its format is whatever the setter was given.
	 */
	private String createTime;
	private boolean canDel;
	private int feedno;

	public int getFeedno() {
		return feedno;
	}

	public void setFeedno(int feedno) {
		this.feedno = feedno;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getOwner() {
		return owner;
	}
	public void setOwner(long owner) {
		this.owner = owner;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerHeadUrl() {
		return ownerHeadUrl;
	}
	public void setOwnerHeadUrl(String ownerHeadUrl) {
		this.ownerHeadUrl = ownerHeadUrl;
	}
	public String getOwnerCompany() {
		return ownerCompany;
	}
	public void setOwnerCompany(String ownerCompany) {
		this.ownerCompany = ownerCompany;
	}
	public String getOwnerTitle() {
		return ownerTitle;
	}
	public void setOwnerTitle(String ownerTitle) {
		this.ownerTitle = ownerTitle;
	}
	public String getOwnerDepartment() {
		return ownerDepartment;
	}
	public void setOwnerDepartment(String ownerDepartment) {
		this.ownerDepartment = ownerDepartment;
	}
	public long getFeedId() {
		return feedId;
	}
	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<Mention.At> getMentions() {
		return mentions;
	}
	public void setMentions(List<Mention.At> mentions) {
		this.mentions = mentions;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getReplyTargetOwner() {
		return replyTargetOwner;
	}
	public void setReplyTargetOwner(long replyTargetOwner) {
		this.replyTargetOwner = replyTargetOwner;
	}
	public String getReplyTargetName() {
		return replyTargetName;
	}
	public void setReplyTargetName(String replyTargetName) {
		this.replyTargetName = replyTargetName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public boolean isCanDel() {
		return canDel;
	}
	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
	}

}

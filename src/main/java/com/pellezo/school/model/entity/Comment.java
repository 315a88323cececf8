/*
 * Holds one comment or reply on a feed resource, filled from server JSON by parser or from a
 * Parcel by CREATOR, and also Java-serializable. parser sets each field from JSON, then passes the
 * raw content with the whole JSON to FeedParser.applayMention and stores the result.
 * getContentShowText later turns content, plus the reply target for replies, into styled text and
 * caches it. equals and hashCode use one fixed subset of fields and the parcel form carries
 * another, so fields outside a subset neither affect equality nor survive parceling.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.feed.MyTagHandler;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Parcelable, JsonParser<Comment>, JsonModel,
		Serializable {

	private static final long serialVersionUID = 226043811142626970L;
	
	/**
	 * position
	 **/
	private String position;

	/**
	 * company
	 **/
	private String company;

	/**
	 * Set by parser from the feedId key; it is not written to the parcel and takes no part in
	 * equals or hashCode.
	 */
	private long feedId;
	/**
	 * Only set through their setters; parser and the parcel leave no and feedno at 0.
	 */
	private int no;
	private int feedno;

	/** 评论时间 **/
	private long createTime;

	/** 评论id **/
	private String id;

	/** 评论人的id **/
	private String ownerId;

	/** 评论人的名字 **/
	private String ownerName;

	/** 评论人的头像信息 **/
	private String ownerHeadUrl;

	/** 评论所属资源的id **/
	private String resourceId;

	/** 评论所属资源的所属人 **/
	private String resourceOwner;

	/** 评论所属资源的类型 **/
	private int resourceType;

	/** 评论内容 **/
	private String content;

	/** 评论内容要显示的内容 */
	private transient CharSequence mContentShowText;

	/** 评论/回复 1-评论，2-回复 **/
	private int type;

	/** 被回复人的ID **/
	private String replyTargetOwner;

	/** 被回复人的名字 **/
	private String replyTargetName;

	/** 评论的时间 **/
	private String createTimeView;

	/** 是否可以删除评论 **/
	private boolean canDel;
	
	/** 评论人是否vip**/
	private boolean vip;
	
	/**
	 * Values for the type field; getContentShowText treats only REPLY specially, so any other
	 * value, including 0 from a missing JSON key, renders as a plain comment.
	 */
	public interface ICommentType {
		/** 评论动态 **/
		public static final int COMMENT = 1;

		/** 回复评论 **/
		public static final int REPLY = 2;

	}

	public long getFeedId() {
		return feedId;
	}

	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}

	
	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public int getFeedno() {
		return feedno;
	}

	public void setFeedno(int feedno) {
		this.feedno = feedno;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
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

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceOwner() {
		return resourceOwner;
	}

	public void setResourceOwner(String resourceOwner) {
		this.resourceOwner = resourceOwner;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReplyTargetOwner() {
		return replyTargetOwner;
	}

	public void setReplyTargetOwner(String replyTargetOwner) {
		this.replyTargetOwner = replyTargetOwner;
	}

	public String getReplyTargetName() {
		return replyTargetName;
	}

	public void setReplyTargetName(String replyTargetName) {
		this.replyTargetName = replyTargetName;
	}

	public String getCreateTimeView() {
		return createTimeView;
	}

	public void setCreateTimeView(String createTimeView) {
		this.createTimeView = createTimeView;
	}

	public boolean isCanDel() {
		return canDel;
	}

	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
	}

	public Comment() {

	}

	/**
	 * Builds the display text on the first call and caches it; the field is transient, so a
	 * deserialized copy rebuilds it. Nothing clears the cache, so changes to content, type or
	 * reply target after the first call do not show.
	 */
	public CharSequence getContentShowText() {
		if (mContentShowText == null) {
			if (type == ICommentType.REPLY) {
				// Reply markup is the reply label, then the target's name inside a custom tag
				// carrying the owner id, then the content; for example owner 42, name Ann, content
				// hi gives the label followed by " <us_42>Ann</us_42> : hi".
				String strFormatter = JwApplication.getInstance().getString(R.string.rely) + " " +"<us_"
						+ replyTargetOwner + ">" + replyTargetName
						+ "</us_" + replyTargetOwner + ">" + " : "
						+ content;
				// Wrapping in a body element gives Html.fromHtml one root; the us_ tags are
				// unknown to Html, so they are handed to the MyTagHandler instance.
				String strHtml = String.format("<body>%s</body>", strFormatter);
				mContentShowText = Html.fromHtml(strHtml, null,
						MyTagHandler.getInstance());
			} else {
				// A plain comment shows only its content, with no label or target tag.
				String strHtml = String.format("<body>%s</body>", content);
				mContentShowText = Html.fromHtml(strHtml, null,
						MyTagHandler.getInstance());
			}

		}
		return mContentShowText;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (canDel ? 1231 : 1237);
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result
				+ ((createTimeView == null) ? 0 : createTimeView.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((ownerId == null) ? 0 : ownerId.hashCode());
		result = prime * result
				+ ((ownerHeadUrl == null) ? 0 : ownerHeadUrl.hashCode());
		result = prime * result
				+ ((ownerName == null) ? 0 : ownerName.hashCode());
		result = prime
				* result
				+ ((replyTargetName == null) ? 0 : replyTargetName.hashCode());
		result = prime
				* result
				+ ((replyTargetOwner == null) ? 0 : replyTargetOwner.hashCode());
		result = prime * result
				+ ((resourceId == null) ? 0 : resourceId.hashCode());
		result = prime * result
				+ ((resourceOwner == null) ? 0 : resourceOwner.hashCode());
		result = prime * result + resourceType;
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class rather than instanceof, so an instance of a subclass never
		// equals a plain Comment.
		if (getClass() != obj.getClass())
			return false;
		Comment other = (Comment) obj;
		if (canDel != other.canDel)
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (createTimeView == null) {
			if (other.createTimeView != null)
				return false;
		} else if (!createTimeView.equals(other.createTimeView))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (ownerId == null) {
			if (other.ownerId != null)
				return false;
		} else if (!ownerId.equals(other.ownerId))
			return false;
		if (ownerHeadUrl == null) {
			if (other.ownerHeadUrl != null)
				return false;
		} else if (!ownerHeadUrl.equals(other.ownerHeadUrl))
			return false;
		if (ownerName == null) {
			if (other.ownerName != null)
				return false;
		} else if (!ownerName.equals(other.ownerName))
			return false;
		if (replyTargetName == null) {
			if (other.replyTargetName != null)
				return false;
		} else if (!replyTargetName.equals(other.replyTargetName))
			return false;
		if (replyTargetOwner == null) {
			if (other.replyTargetOwner != null)
				return false;
		} else if (!replyTargetOwner.equals(other.replyTargetOwner))
			return false;
		if (resourceId == null) {
			if (other.resourceId != null)
				return false;
		} else if (!resourceId.equals(other.resourceId))
			return false;
		if (resourceOwner == null) {
			if (other.resourceOwner != null)
				return false;
		} else if (!resourceOwner.equals(other.resourceOwner))
			return false;
		if (resourceType != other.resourceType)
			return false;
		if (type != other.type)
			return false;
		return true;
	}


	/**
	 * Fills this object in place from a comment JSON object and returns it. Apart from feedId,
	 * missing keys fall back to the opt defaults: "" for strings, false, 0, and ids read with
	 * optLong become the string "0".
	 */
	@Override
	public Comment parser(JSONObject json) {

		// feedId is read with getLong, so a missing or non-numeric value throws; the exception is
		// only printed and feedId keeps its previous value, 0 on a new object.
		try {
			this.setFeedId(json.getLong("feedId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.setCanDel(json.optBoolean("canDel"));
		this.setContent(json.optString("content"));
		// The server's createTime text goes to createTimeView; the long createTime field is not
		// set here.
		this.setCreateTimeView(json.optString("createTime"));
		// Ids arrive as numbers and are stored as their decimal strings; for example 1024 becomes
		// "1024".
		this.setId(String.valueOf(json.optLong("id")));
		this.setOwnerId(String.valueOf(json.optLong("owner")));
		this.setOwnerHeadUrl(json.optString("ownerHeadUrl"));
		this.setOwnerName(json.optString("ownerName"));
		this.setReplyTargetName(json.optString("replyTargetName"));
		this.setReplyTargetOwner(String.valueOf(json
				.optLong("replyTargetOwner")));
		this.setResourceId(String.valueOf(json.optLong("resourceId")));
		this.setResourceOwner(String.valueOf(json.optLong("resourceOwner")));
		this.setResourceType(json.optInt("resourceType"));
		this.setType(json.optInt("type"));

		this.setPosition(json.optString("ownerTitle"));
		this.setVip(json.optBoolean("ownerVip"));
		this.setCompany(json.optString("ownerCompany"));
		// Must stay after the first setContent, because it passes the content field just read from
		// JSON, together with the whole JSON, to FeedParser; moving it earlier would pass null or
		// a stale value.
		this.setContent(FeedParser.applayMention(content, json));
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(ownerId);
		dest.writeString(ownerName);
		dest.writeString(ownerHeadUrl);
		dest.writeString(position);
		dest.writeString(company);
		dest.writeString(resourceId);
		dest.writeString(resourceOwner);
		dest.writeInt(resourceType);
		dest.writeString(content);
		dest.writeInt(type);
		dest.writeString(replyTargetOwner);
		dest.writeString(replyTargetName);
		dest.writeString(createTimeView);
		dest.writeInt(canDel ? 1 : 0);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel source) {
			// A new object, so its cached display text is rebuilt on first use.
			Comment comment = new Comment();
			comment.setId(source.readString());
			comment.setOwnerId(source.readString());
			comment.setOwnerName(source.readString());
			comment.setOwnerHeadUrl(source.readString());
			comment.setPosition(source.readString());
			comment.setCompany(source.readString());
			comment.setResourceId(source.readString());
			comment.setResourceOwner(source.readString());
			comment.setResourceType(source.readInt());
			comment.setContent(source.readString());
			comment.setType(source.readInt());
			comment.setReplyTargetOwner(source.readString());
			comment.setReplyTargetName(source.readString());
			comment.setCreateTimeView(source.readString());
			// Any value other than 1 reads as false.
			comment.setCanDel(source.readInt() == 1 ? true : false);
			return comment;
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

}

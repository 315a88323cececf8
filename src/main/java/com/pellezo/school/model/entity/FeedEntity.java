/*
 * Holds one feed post's author details, counters and like/unlike flags, plus a JSON string of
 * forwards that is parsed on demand into Forward objects and then rendered as styled text for
 * display. The entity moves between Android components as a Parcelable, where readFromParcel and
 * writeToParcel must keep the same field order, and it is also Serializable. The parsed forward
 * list and the rendered text are transient caches rebuilt from redirect, and neither is parceled.
 * Nested types carry location, image URLs, single forward entries and mentioned users.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.pellezo.school.feed.ForwardClickListener;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.view.ListMovementMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedEntity implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Parcel decoding is delegated to FeedEntityCreator, which calls the Parcel constructor below.
	 */
	public static final Parcelable.Creator<FeedEntity> CREATOR = new FeedEntityCreator();
	private String ownerid;
	private String name;
	private String avatar;
	private String title;
	private String company;
	private String department;
	private boolean isVip;
	private long time;
	private String from;
	private int forwardnum;
	private int commentnum;
	private int likenum;
	private int unlikeNum;
	private boolean isLike;
	private boolean isUnlike;
	private String redirect;
	/**
	 * Null means not parsed yet; getForwards fills it from redirect on first use, and setForwards
	 * can preset it so parsing is skipped.
	 */
	private transient List<Forward> mForwards;
	/**
	 * Built once by getForwardSpanText; later calls return this value and ignore their argument.
	 */
	private transient CharSequence mForwardText;
	private ForwardClickListener mForwardClickListener;
    private String industryId;
    private String industryName;

    public FeedEntity() {

	}

	/**
	 * Parses redirect as a JSON array of objects with user_id, user_name and comment, passing each
	 * comment through FeedParser.applayMention together with its object. Missing keys become ""
	 * through optString. An empty redirect yields an empty list. On a JSONException the list keeps
	 * the entries parsed before the failure and is still cached. Example:
	 * [{"user_id":"7","user_name":"Ann","comment":"hi"}] gives one Forward("7", "Ann",
	 * applayMention("hi", o)).
	 */
	public List<Forward> getForwards() {
		if (mForwards == null) {
			mForwards = new ArrayList<Forward>();
			try {
				if (!TextUtils.isEmpty(redirect)) {
					JSONArray array = new JSONArray(redirect);
					for (int i = 0, size = array.length(); i < size; i++) {
						JSONObject o = array.getJSONObject(i);
						String user_id = o.optString("user_id");
						String user_name = o.optString("user_name");
						// The whole JSON object is passed along with the comment text, so the
						// mention step can read other keys of the same entry.
						String comment = FeedParser.applayMention(o.optString("comment"), o);
						Forward forward = new Forward(user_id, user_name, comment);
						mForwards.add(forward);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mForwards;
	}

	public void setOnForwardClickListener(ForwardClickListener listener) {
		this.mForwardClickListener = listener;
	}

	/**
	 * Appends every forward to forwardsrc (null or empty counts as ""), parses the result as HTML
	 * with MyTagHandler handling the custom tags, and then passes the spans through
	 * ListMovementMethod.wrapSpans.
	 */
	public CharSequence getForwardSpanText(String forwardsrc) {
		if (this.mForwardText == null) {
			this.mForwardText = "";
			String forwardText = TextUtils.isEmpty(forwardsrc) ? "" : forwardsrc;

			List<Forward> forwards = getForwards();
			StringBuilder builder = new StringBuilder(forwardText);
			if (forwards != null && !forwards.isEmpty() ) {
				// each forward is appended as a user tag followed by its comment
				for (Forward forward : forwards) {
					// Example: forwardsrc "a" and a forward with id 7, name "A&B" and comment "hi"
					// append "a//<us_7>A&amp;B</us_7> : hi". Only the name is HTML-escaped, so
					// markup in the comment is kept. A null name becomes the text "null" through
					// String.valueOf.
					builder.append(String.format("//<us_%s>%s</us_%s> : %s", forward.getUserId(),
							TextUtils.htmlEncode(String.valueOf(forward.getName())),
							forward.getUserId(), forward.getComment()));
				}
			}
			// Html.fromHtml gets no image getter, so only the tag handler sees tags it does not
			// know, such as us_<id>.
			this.mForwardText = Html.fromHtml(String.format("<body>%s</body>", builder.toString()), null,
					MyTagHandler.getInstance());
			this.mForwardText = ListMovementMethod.wrapSpans(mForwardText);
		}
		return this.mForwardText;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public void setForwards(List<Forward> forwards) {
		this.mForwards = forwards;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Reads and writes the forwardnum field.
	 */
	public int getFwnum() {
		return forwardnum;
	}

	public void setFwnum(int fwnum) {
		this.forwardnum = fwnum;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}

	public int getLikenum() {
		return likenum;
	}

	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}
	
	public boolean isUnlike(){
	    return isUnlike;
	}
	
	public void setUnlike(boolean isUnlike){
	    this.isUnlike = isUnlike;
	}
	
	public int getUnlikeNum(){
	    return this.unlikeNum;
	}
	
	public void setUnlikeNum(int unlikeNum){
	    this.unlikeNum = unlikeNum;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getIndustryName() {
		return industryName;
	}

	/**
	 * Used by FeedEntityCreator; it fills every parceled field through readFromParcel.
	 */
	public FeedEntity(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads must mirror writeToParcel one for one. If a field is added on one side only, every
	 * later field is read shifted. The forwards, the rendered text and the listener are not
	 * parceled and start out null.
	 */
	public void readFromParcel(Parcel in) {
		ownerid = in.readString();
		name = in.readString();
		avatar = in.readString();
		title = in.readString();
		company = in.readString();
		department = in.readString();
		// Booleans travel as ints; 1 reads as true and any other value reads as false.
		isVip = in.readInt() == 1 ? true : false;
		time = in.readLong();
		from = in.readString();
		forwardnum = in.readInt();
		commentnum = in.readInt();
		likenum = in.readInt();
		unlikeNum = in.readInt();
		isLike = in.readInt() == 1 ? true : false;
		isUnlike = in.readInt() == 1 ? true : false;
		redirect = in.readString();
		industryId = in.readString();
		industryName = in.readString();
	}

	/**
	 * Writes the fields in the order readFromParcel expects, with booleans written as 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ownerid);
		dest.writeString(name);
		dest.writeString(avatar);
		dest.writeString(title);
		dest.writeString(company);
		dest.writeString(department);
		dest.writeInt(isVip ? 1 : 0);
		dest.writeLong(time);
		dest.writeString(from);
		dest.writeInt(forwardnum);
		dest.writeInt(commentnum);
		dest.writeInt(likenum);
		dest.writeInt(unlikeNum);
		dest.writeInt(isLike ? 1 : 0);
		dest.writeInt(isUnlike ? 1 : 0);
		dest.writeString(redirect);
		dest.writeString(industryId);
		dest.writeString(industryName);
	}

	/**
	 * The forward fields appear as currently cached, so the output depends on whether the getters
	 * have run. The industry fields are not included.
	 */
	@Override
	public String toString() {
		return "FeedEntity [ownerid=" + ownerid + ", name=" + name + ", avatar=" + avatar + ", title=" + title
				+ ", company=" + company + ", department=" + department + ", isVip=" + isVip + ", time=" + time
				+ ", from=" + from + ", forwardnum=" + forwardnum + ", commentnum=" + commentnum + ", likenum="
				+ likenum + ", unlikeNum="+unlikeNum+", isLike=" + isLike + ", isUnlike="+ isUnlike+", redirect=" + redirect + ", mForwards=" + mForwards + ", mForwardText="
				+ mForwardText + ", mForwardClickListener=" + mForwardClickListener + "]";
	}

	/**
	 * Location parsed from a JSON object string with latitude, longitude, address, city and
	 * province keys. The raw string is kept in jsonContent.
	 */
	public static final class FeedGeo implements Parcelable, Serializable {
		private static final long serialVersionUID = -7580343953348674592L;
		public static final Parcelable.Creator<FeedGeo> CREATOR = new FeedGeoCreator();

		String latitude;
		String longitude;
		String address;
		String city;
		String province;
		String jsonContent;

		public FeedGeo(String geo) {
			if (!TextUtils.isEmpty(geo)) {
				// jsonContent is assigned before parsing, so it survives malformed JSON even
				// though all the parsed fields then stay null. An empty or null input leaves every
				// field null.
				this.jsonContent = geo;
				try {
					JSONObject obj = new JSONObject(geo);
					this.latitude = obj.optString("latitude");
					this.longitude = obj.optString("longitude");
					this.address = obj.optString("address");
					this.city = obj.optString("city");
					this.province = obj.optString("province");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		public FeedGeo(Parcel parcel) {
			readFromParcel(parcel);
		}

		public final String getAddress() {
			return address;
		}

		public final void setAddress(String address) {
			this.address = address;
		}

		public final String getCity() {
			return city;
		}

		public final void setCity(String city) {
			this.city = city;
		}

		public final String getLatitude() {
			return latitude;
		}

		public final void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public final String getLongitude() {
			return longitude;
		}

		public final void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public final String getProvince() {
			return province;
		}

		public final void setProvince(String province) {
			this.province = province;
		}

		public final String getJsonContent() {
			return jsonContent;
		}

		public final void setJsonContent(String jsonContent) {
			this.jsonContent = jsonContent;
		}

		/**
		 * True when the address, longitude or latitude is blank; city and province are not
		 * checked.
		 */
		public final boolean isEmpty() {
			return TextUtils.isEmpty(address) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude);
		}

		@Override
		public final int describeContents() {
			return 0;
		}

		/**
		 * Order must match writeToParcel: latitude, longitude, address, city, province,
		 * jsonContent.
		 */
		public final void readFromParcel(Parcel parcel) {
			this.latitude = parcel.readString();
			this.longitude = parcel.readString();
			this.address = parcel.readString();
			this.city = parcel.readString();
			this.province = parcel.readString();
			this.jsonContent = parcel.readString();
		}

		@Override
		public final void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(latitude);
			parcel.writeString(longitude);
			parcel.writeString(address);
			parcel.writeString(city);
			parcel.writeString(province);
			parcel.writeString(jsonContent);
		}

	}

	/**
	 * Holds up to three URL variants of one picture, small (sImageUrl), medium (mImageUrl) and
	 * full (imageUrl), plus the small image's width and height.
	 */
	public static class FeedImage implements Parcelable, Serializable {
		private static final long serialVersionUID = 2355823231167647481L;
		public static final Parcelable.Creator<FeedImage> CREATOR = new FeedImageCreator();

		private String imageUrl;

		private String mImageUrl;

		private String sImageUrl;

		private int simgWidth;
		private int simgHeight;

		public FeedImage() {

		}

		public String getsImageUrl() {
			return sImageUrl;
		}

		public void setsImageUrl(String sImageUrl) {
			this.sImageUrl = sImageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getmImageUrl() {
			return mImageUrl;
		}

		public void setmImageUrl(String mImageUrl) {
			this.mImageUrl = mImageUrl;
		}

		public int getSimgWidth() {
			return simgWidth;
		}

		public void setSimgWidth(int width) {
			this.simgWidth = width;
		}

		public int getSimgHeight() {
			return simgHeight;
		}

		public void setSimgHeight(int height) {
			this.simgHeight = height;
		}

		/**
		 * True only when all three URLs are empty; any one present makes the image usable.
		 */
		public boolean isEmpty() {
			return TextUtils.isEmpty(getImageUrl()) && TextUtils.isEmpty(getmImageUrl()) && TextUtils.isEmpty(getsImageUrl());
		}

		/**
		 * Any type other than 0 or 1 uses the full-size-first order. The result is empty or null
		 * only when all three URLs are. Example: type 1 with only imageUrl set skips medium and
		 * small and returns imageUrl.
		 */
		public String getBestUrl(int type) {
			//显示优先级 0 :small --> medium --> image  1:medium --> sImage --> image 2：image --> medium  --> small
			if (type == 0) {
				if (!TextUtils.isEmpty(getsImageUrl())) {
					return getsImageUrl();
				} else if (!TextUtils.isEmpty(getmImageUrl())) {
					return getmImageUrl();
				} else {
					return getImageUrl();
				}
			} else if (type == 1) {
				if (!TextUtils.isEmpty(getmImageUrl())) {
					return getmImageUrl();
				} else if (!TextUtils.isEmpty(getsImageUrl())) {
					return getsImageUrl();
				} else {
					return getImageUrl();
				}
			} else {
				if (!TextUtils.isEmpty(getImageUrl())) {
					return getImageUrl();
				} else if (!TextUtils.isEmpty(mImageUrl)) {
					return getmImageUrl();
				} else {
					return getsImageUrl();
				}
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * FeedImageCreator reads these back in the same order, so both sides must change together.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(imageUrl);
			dest.writeString(mImageUrl);
			dest.writeString(sImageUrl);
			dest.writeInt(simgWidth);
			dest.writeInt(simgHeight);
		}
	}

	/**
	 * One entry of the forward chain, built by getForwards from the redirect JSON. The comment may
	 * already hold markup from the mention step.
	 */
	public static final class Forward {
		public String user_id;
		public String user_name;
		public String comment;

		public Forward(String id, String name, String comment) {
			this.user_id = id;
			this.user_name = name;
			this.comment = comment;
		}

		public final String getUserId() {
			return user_id;
		}

		public final String getName() {
			return user_name;
		}

		public final String getComment() {
			return comment;
		}
	}

	/**
	 * Plain holder with public fields and no behavior.
	 */
	public static class MentionUser {
		public String name;
		public int id;
		public int type;
	}

}

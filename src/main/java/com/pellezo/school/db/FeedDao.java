/*
 * Stores a user's feeds in the table behind JwProvider.FEED_URI and rebuilds them, converting
 * between Feed objects with typed entities and flat ContentValues rows. saveFeeds flattens each
 * feed and picks columns by the entity's class. cursorToFeed reverses this: it creates the Feed
 * and entity through FeedFactory from the stored type, then reads the matching columns. Several
 * columns are shared across entity kinds, so content, fwword, newstitle, link and the image
 * columns mean different things per type, and both directions must agree on that mapping. Smaller
 * helpers count rows, look up the newest and largest ids, patch counters and JSON fields, and
 * delete by user and feed id; a delete also sets a preference flag saying the feed list needs
 * refreshing.
 */
package com.pellezo.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.FeedEntity.FeedGeo;
import com.pellezo.school.model.entity.FeedEntity.FeedImage;
import com.pellezo.school.model.entity.FeedFactory;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; all members are static and go through the content resolver of the Context passed
 * in.
 */
public final class FeedDao {

	/**
	 * Returns the number of rows the provider reports changed for the given selection on the feed
	 * table.
	 */
	private static int update2(Context ctx,ContentValues cv, String where, String[] whereArgs) {
		return ctx.getContentResolver().update(JwProvider.FEED_URI, cv, where, whereArgs);
	}
	
	/**
	 * Public, unlike its siblings, so other code can delete feed rows with its own selection;
	 * returns the provider's deleted-row count.
	 */
	public static int delete2(Context ctx,String where, String[] whereArgs) {
		return ctx.getContentResolver().delete(JwProvider.FEED_URI, where, whereArgs);
	}
	
	/**
	 * The returned cursor may be null; each caller here checks for that and closes it after
	 * reading.
	 */
	private static Cursor query2(Context ctx,String[] columns, String where, String[] whereArgs,
			String order) {
		return ctx.getContentResolver().query(JwProvider.FEED_URI, columns, where, whereArgs, order);
	}
	
	/**
	 * Builds one ContentValues row per feed, tagged with userId, and inserts them all with one
	 * bulkInsert, returning the provider's count. A null or empty list returns 0 without touching
	 * the provider. Each feed's tags go through FeedTagDao while the rows are built, so they are
	 * written before the feed rows.
	 */
	public static int saveFeeds(Context ctx,List<Feed> feedList,String userId) {
		int num = 0;
		if(feedList == null || feedList.size() == 0) {
			return num;
		}
		
		int length = feedList.size();
		ContentValues[] feedValues = new ContentValues[length];
		for(int i = 0; i < length; i++) {
			Feed feed = feedList.get(i);
			// The caller's userId replaces whatever id the feed carried, so every row is stored
			// under that user.
			feed.setUserId(userId);
			ContentValues cv = new ContentValues();
			if(feed != null) {
				cv.put("feedid", feed.getFeedId());
				cv.put("userid", feed.getUserId());
				cv.put("indexing", feed.getIndexing());
				cv.put("type", feed.getType());
				cv.put("likes_json", feed.getLikesJson());
				cv.put("commects_json", feed.getCommentsJson());
				cv.put("useredu_json", feed.getUserEduJson());
				cv.put("owner_industryId", feed.getOwner_industryId());
				cv.put("feed_tags_json", feed.getFeedTagsJson());
				cv.put("feed_tag", feed.getTag());
				cv.put("feed_users_json",feed.getUsersString());
				cv.put("feed_users_conut", feed.getUsersCount());
				// Columns up to here are common to all types; the branches below fill the shared
				// columns content, fwword, newstitle, link and the image columns according to the
				// entity class.
				FeedEntity entity = feed.getEntity();
				if(entity != null) {
					cv.put("targetid", entity.getOwnerid());
					cv.put("avatar", entity.getAvatar());
					cv.put("name", entity.getName());
					cv.put("title", entity.getTitle());
					cv.put("company", entity.getCompany());
					cv.put("department",entity.getDepartment());
					cv.put("industry_name",entity.getIndustryName());
					cv.put("isvip", entity.isVip());
					cv.put("time", entity.getTime());
					cv.put("from_uid",entity.getFrom());
					cv.put("fwnum", entity.getFwnum());
					cv.put("commentnum", entity.getCommentnum());
					cv.put("likenum", entity.getLikenum());
					cv.put("unlikenum", entity.getUnlikeNum());
					cv.put("islike", entity.isLike());
					cv.put("isunlike", entity.isUnlike());
					cv.put("redirect", entity.getRedirect());
					//ImageEntity
					if(entity instanceof ImageEntity) {
						// ImageEntity is tested before TextEntity because it is a TextEntity
						// subtype (cursorToFeed passes it to readTextEntity), so the TextEntity
						// branch would otherwise take it. Its geo is stored whenever present.
						cv.put("content", ((ImageEntity) entity).getContent());
						if(((ImageEntity) entity).getGeo()!=null){
							cv.put("geo", ((ImageEntity) entity).getGeo().getJsonContent());
						}
						FeedEntity.FeedImage image = ((ImageEntity) entity).getImage();
						putImage(cv, image);
					}
					else if(entity instanceof LinkEntity) {
						// A link keeps its own text in fwword and its description in content, the
						// layout readLinkEntity expects on the way back.
						cv.put("fwword", ((LinkEntity) entity).getContent());
						cv.put("newstitle", ((LinkEntity) entity).getLinkTitle());
						cv.put("content", ((LinkEntity) entity).getLinkDesc());
						cv.put("link", ((LinkEntity)entity).getLinkUrl());
						putImage(cv, ((LinkEntity) entity).getLinkImage());
					}
					else if(entity instanceof TextEntity) {
						cv.put("content", ((TextEntity) entity).getContent());
						FeedGeo geo = ((TextEntity) entity).getGeo();
						// Unlike the image branch, a text feed's geo is written only when it has a
						// non-empty address; otherwise the geo column is left out.
						if(geo != null &&(!TextUtils.isEmpty(geo.getAddress()))) {
							cv.put("geo", ((TextEntity) entity).getGeo().getJsonContent());
						}
					}
					else if(entity instanceof NewsEntity){
						// A news feed keeps its description in content and its title in newstitle,
						// matching the NewsEntity branch of cursorToFeed.
						cv.put("newstitle",((NewsEntity) entity).getNewsTitle());
						cv.put("content",((NewsEntity) entity).getNewsDesc());
						cv.put("newsid",((NewsEntity) entity).getNewsId());
						cv.put("link", ((NewsEntity) entity).getNewsUrl());
						cv.put("news_time", ((NewsEntity) entity).getNewsTime());
						cv.put("news_hosts", ((NewsEntity)entity).getNewsHost());
						FeedEntity.FeedImage image = ((NewsEntity) entity).getNewsImage();
						putImage(cv, image);
					}
					else if(entity instanceof ForwardEntity){
						// A forward keeps its own word in content and copies the source feed's id,
						// type and author fields into the fw-prefixed columns. The source's body
						// then goes into the same shared columns a plain row would use, since the
						// forward row has no body of its own there.
						cv.put("content", ((ForwardEntity) entity).getForwardWord());
						Feed referFeed = ((ForwardEntity) entity).getSourceFeed();
						if(referFeed != null) {
							cv.put("fwfid", referFeed.getFeedId());
							cv.put("fw_feed_type", referFeed.getType());
							FeedEntity referUserE = referFeed.getEntity();
							cv.put("fwuid", referUserE.getOwnerid());
							cv.put("fwname", referUserE.getName());
							cv.put("fwavatar",referUserE.getAvatar());
							cv.put("fwposition", referUserE.getTitle());
							cv.put("fwcompany", referUserE.getCompany());
							cv.put("fw_department", referUserE.getDepartment());
							cv.put("fw_department", referUserE.getIndustryName());
							cv.put("fw_isvip", referUserE.isVip());
							cv.put("fwtime", referUserE.getTime());
							cv.put("fw_trans_num", referUserE.getFwnum());
							cv.put("fw_comment_num", referUserE.getCommentnum());
							cv.put("fw_like_num", referUserE.getLikenum());
							cv.put("fw_unlike_num", referUserE.getUnlikeNum());
							cv.put("fw_is_like", referUserE.isLike());
							cv.put("fw_is_unlike", referUserE.isUnlike());
							cv.put("fw_source", referUserE.getFrom());
							// Same order as above: an ImageEntity source is matched before the
							// TextEntity branch, and its text goes to fwword.
							if(referUserE instanceof ImageEntity){
								cv.put("fwword", ((TextEntity) referUserE).getContent());
								FeedGeo geo = ((TextEntity) referUserE).getGeo();
								if(geo != null) {
									cv.put("geo", geo.getJsonContent());
								}
								FeedImage image = ((ImageEntity) referUserE).getImage();
								putImage(cv, image);
							}
							else if(referUserE instanceof LinkEntity){
								// For a new-style link source, content is overwritten with the
								// link description on the next line, so the forward word is moved
								// to fwword. An old-style one leaves the forward word in content
								// and stores only the url and the link's own text.
								if(((LinkEntity) referUserE).isNewLink()) {
									cv.put("newstitle", ((LinkEntity) referUserE).getLinkTitle());
									cv.put("content", ((LinkEntity) referUserE).getLinkDesc());
									cv.put("fwword", ((ForwardEntity) entity).getForwardWord());
									cv.put("link", ((LinkEntity) referUserE).getLinkUrl());
									FeedImage image = ((LinkEntity) referUserE).getLinkImage();
									putImage(cv, image);
								}
								else {
									cv.put("link", ((LinkEntity) referUserE).getLinkUrl());
									cv.put("fwword", ((LinkEntity) referUserE).getContent());
								}
							}
							else if(referUserE instanceof TextEntity) {
								cv.put("fwword", ((TextEntity) referUserE).getContent());
								FeedGeo geo = ((TextEntity) referUserE).getGeo();
								if(geo != null) {
									cv.put("geo", geo.getJsonContent());
								}
							}
							//newsEntity
							else if(referUserE instanceof NewsEntity) {
								// content is overwritten with the news description two lines down,
								// so the forward word is saved in fwword first.
								cv.put("fwword", ((ForwardEntity) entity).getForwardWord());
								cv.put("newstitle", ((NewsEntity)referUserE).getNewsTitle());
								cv.put("content", ((NewsEntity)referUserE).getNewsDesc());
								cv.put("link", ((NewsEntity)referUserE).getNewsUrl());
								cv.put("newsid", ((NewsEntity)referUserE).getNewsId());
								cv.put("news_time", ((NewsEntity)referUserE).getNewsTime());
								cv.put("news_hosts", ((NewsEntity)referUserE).getNewsHost());
								FeedEntity.FeedImage image = ((NewsEntity)referUserE).getNewsImage();
								putImage(cv, image);
							}
						}
					}
				}
			}
			feedValues[i] = cv;
			//加入feed分类,数据库操作
			FeedTagDao.insertFeedTags(ctx, feed.getTags());
		}
		
		// Callers receive the count returned by bulkInsert, not the size of the list.
		return ctx.getContentResolver().bulkInsert(JwProvider.FEED_URI, feedValues);
	}
	
	/**
	 * Commits at once so the next read of isNeedRefreshFeedList sees the new value.
	 */
	public static void markNeedRefresh(boolean need) {
		PrefsUtil.putBoolean("isNeedRefreshFeedList", need);
		PrefsUtil.commit();
	}
	
	/**
	 * The refresh flag is set before deleting, so it is set even when no row matches. Returns the
	 * number of rows deleted.
	 */
	public static int deleteFeed(Context ctx,String userId, String feedId) {
		String selection = "userid=? and feedid=?"; 
		String[] selectionArgs = new String[]{userId, feedId};
		markNeedRefresh(true);
		return delete2(ctx,selection, selectionArgs);
	}
	
	/** The rows kept for the user's timeline. */
	public static int countFeeds(Context ctx, String userId) {
		// Only _id is fetched because just the row count is needed; a null cursor counts as 0
		// rows.
		Cursor cursor = ctx.getContentResolver().query(JwProvider.FEED_URI, new String[] { "_id" }, "userid = ?", new String[] { userId }, null);
		int count = cursor == null ? 0 : cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * Returns the feedid of the row with the highest _id among the user's rows whose indexing is
	 * not 0, or "0" when there is none. It takes two queries: the aggregate yields the row id,
	 * then a lookup by _id reads that row's feedid.
	 */
	public static String getLastFeedId(Context ctx,String userId) {
		String[] columns = new String[]{"Max(_id) as _id"};
		String selection = "userid = ? and indexing <> 0";
		String[] selectionArgs = new String[] { userId};
		Cursor cursor = ctx.getContentResolver().query(JwProvider.FEED_URI, columns, selection, selectionArgs, null);
		String lastid;
		if(cursor != null) {
			// An aggregate over no matching rows can still come back as one row holding NULL, so
			// isNull(0) is what detects the empty case. For example, a user with only indexing-0
			// rows gets "0".
			if(cursor.getCount() > 0 && cursor.moveToFirst() && !cursor.isNull(0)) {
				String rowId = cursor.getString(0);
				// The order string also carries a limit clause, so at most one row comes back; "0"
				// is returned if that row can no longer be found.
				lastid = queryFirstString(ctx, new String[] { "feedid" }, "_id=?", 
						new String[] { rowId }, " indexing limit 0,1", "0");
			} else {
				lastid = "0";
			}
			cursor.close();
		} else {
			lastid = "0";
		}
		Logger.debugWithTag("last feedid", lastid);
		return lastid;
	}
	
	/**
	 * Largest feedid stored for the user. The "0" default applies only when there is no cursor or
	 * no row; a single NULL aggregate row makes getString return null instead.
	 */
	public static String getMaxFeedId(Context ctx,String userId) {
		return queryFirstString(ctx, new String[] { "max(feedid)" },
				"userid = ?", new String[] { userId }, null, "0");
	}
	
	/**
	 * Largest indexing value for the user; stays 0 when the cursor is null or has no row.
	 */
	public static long getMaxIndexing(Context ctx,String userId) {
		Cursor cursor = query2(ctx, new String[] {"max(indexing)"}, 
				"userid = ?", new String[] { userId }, null);
		long max = 0;
		if(cursor != null){
			if(cursor.moveToFirst()){
				max = cursor.getLong(0);
			}
			cursor.close();
		}
		return max;
	}
	
	/**
	 * Returns column 0 of the first row, or defaultValue when the cursor is null or empty. The
	 * parameter doubles as the result holder, and the cursor is closed whenever one was returned.
	 */
	private static String queryFirstString(Context ctx,String[] columns, String selection,
			String[] selectionArgs, String orderBy, String defaultValue) {
		Cursor c = query2(ctx, columns, selection, selectionArgs, orderBy);
		if(c != null) {
			if(c.moveToFirst()) {
				defaultValue = c.getString(0);
			}
			c.close();
		}
		return defaultValue;
	}
	
	/**
	 * Writes the like flag as 1 or 0 together with the count in one update on the user's copy of
	 * the feed, returning rows changed.
	 */
	public static int updateLikeNum(Context ctx, String userId, String feedId, boolean isLike, int likeNum) {
		int result = 0;
		String selection = " userid = ? and feedid = ?";
		String[] selectionArgs = new String[] { userId, feedId };
		ContentValues values = new ContentValues();
		int state = isLike ? 1 : 0;
		values.put("islike", state);
		values.put("likenum", likeNum);
		result += update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	/**
	 * Same flag handling as updateLikeNum, but it stores the likes JSON instead of the count.
	 */
	public static int updateLikesJson(Context ctx, String userId, String feedId, boolean isLike, String likesJson) {
		int result = 0;
		String selection = " userid = ? and feedid = ?";
		String[] selectionArgs = new String[] { userId, feedId };
		ContentValues values = new ContentValues();
		int state = isLike ? 1 : 0;
		values.put("islike", state);
		values.put("likes_json", likesJson);
		result += update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	/**
	 * 更新赞数目
	 * @param userId
	 * @param feedId
	 * @param likeNum
	 * @return
	 */
	public static int updateLikeCount(Context ctx, String userId, String feedId, int likeNum) {
		int result = 0;
		// The likenum<>? term turns the update into a no-op when the count is already current. For
		// example, stored 5 with likeNum 5 changes 0 rows, while likeNum 6 changes 1.
		String selection = " userid = ? and feedid = ? and likenum<>?";
		String[] selectionArgs = new String[] { userId, feedId, likeNum + "" };
		ContentValues values = new ContentValues();
		values.put("likenum", likeNum);
		result += update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	/**
	 * 更新评论数
	 * @param userId
	 * @param feedId
	 * @param commentNum
	 * @return
	 */
	public static int updateCommentCount(Context ctx, String userId, String feedId, int commentNum) {
		int result = 0;
		// Same guard as updateLikeCount: a row already holding commentNum is not touched, so 0
		// means either no such feed or nothing to change.
		String selection = " userid = ? and feedid = ? and commentnum<>?";
		String[] selectionArgs = new String[] { userId, feedId, commentNum + ""};
		ContentValues values = new ContentValues();
		values.put("commentnum", commentNum);
		result = update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	public static int updateCommentsJson(Context ctx, String userId, String feedId, String commentsJson) {
		int result = 0;
		String selection = " userid = ? and feedid = ?";
		String[] selectionArgs = new String[] { userId, feedId};
		ContentValues values = new ContentValues();
		// Uses the column name commects_json, the same spelling saveFeeds and cursorToFeed use.
		values.put("commects_json", commentsJson);
		result = update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	/**
	 * 更新转发数
	 * @param userId
	 * @param feedId
	 * @param fwNum
	 * @return
	 */
	public static int updateFwCount(Context ctx, String userId, String feedId, int fwNum) {
		int result = 0;
		// Same guard again: only a row whose fwnum differs from fwNum is updated.
		String selection = " userid = ? and feedid = ? and fwnum<>?";
		String[] selectionArgs = new String[] { userId, feedId, fwNum + ""};
		ContentValues values = new ContentValues();
		values.put("fwnum", fwNum);
		result = update2(ctx, values, selection, selectionArgs);
		return result;
	}
	
	
	
	/**
	 * Builds a Feed from the row the cursor currently points at; the caller positions the cursor
	 * and keeps ownership, and a null cursor gives null. The stored type picks both the Feed and
	 * entity classes through FeedFactory. Every column read here must be in the cursor's
	 * projection, because getColumnIndex returns -1 for a missing column and the read then fails.
	 */
	public static Feed cursorToFeed(Cursor c) {
		Feed feed = null;
		if(c != null) {
			int feedType = c.getInt(c.getColumnIndex("type"));
			feed = FeedFactory.createFeedByType(feedType);
			feed.setFeedId(c.getString(c.getColumnIndex("feedid")));
			feed.setUserId(c.getString(c.getColumnIndex("userid")));
			feed.setFeedId(c.getString(c.getColumnIndex("feedid")));
			feed.setType(c.getInt(c.getColumnIndex("type")));
			feed.setIndexing(c.getLong(c.getColumnIndex("indexing")));
			feed.setLikesJson(c.getString(c.getColumnIndex("likes_json")));
			feed.setCommentsJson(c.getString(c.getColumnIndex("commects_json")));
			feed.setUserEduJson(c.getString(c.getColumnIndex("useredu_json")));
			feed.setOwner_industryId(c.getString(c.getColumnIndex("owner_industryId")));
			feed.setFeedTagsJson(c.getString(c.getColumnIndex("feed_tags_json")));
			feed.setTag(c.getString(c.getColumnIndex("feed_tag")));
			feed.setUsersString(c.getString(c.getColumnIndex("feed_users_json")));
			feed.setUsersCount(c.getInt(c.getColumnIndex("feed_users_conut")));
			// A feed with no stored users string gets feed type 101; otherwise it gets 103.
			if(TextUtils.isEmpty(feed.getUsersString())){
				feed.setFeedType(101);
			}else{
				feed.setFeedType(103);
			}
			FeedEntity entity = FeedFactory.createFeedEntityByType(feedType);
			entity.setOwnerid(c.getString(c.getColumnIndex("targetid")));
			entity.setName(c.getString(c.getColumnIndex("name")));
			entity.setTitle(c.getString(c.getColumnIndex("title")));
			entity.setCompany(c.getString(c.getColumnIndex("company")));
			entity.setAvatar(c.getString(c.getColumnIndex("avatar")));
			entity.setDepartment(c.getString(c.getColumnIndex("department")));
			entity.setIndustryName(c.getString(c.getColumnIndex("industry_name")));
			entity.setVip(c.getInt(c.getColumnIndex("isvip")) == 1);
			entity.setFwnum(c.getInt(c.getColumnIndex("fwnum")));
			entity.setCommentnum(c.getInt(c.getColumnIndex("commentnum")));
			entity.setLikenum(c.getInt(c.getColumnIndex("likenum")));
			entity.setLike(c.getInt(c.getColumnIndex("islike")) == 1);
			entity.setUnlike(c.getInt(c.getColumnIndex("isunlike")) == 1);
			entity.setUnlikeNum(c.getInt(c.getColumnIndex("unlikenum")));
			entity.setTime(c.getLong(c.getColumnIndex("time")));
			entity.setFrom(c.getString(c.getColumnIndex("from_uid")));
			entity.setRedirect(c.getString(c.getColumnIndex("redirect")));
			// ImageEntity comes before the TextEntity branch because it is passed to
			// readTextEntity, so it is a TextEntity and that branch would otherwise take it.
			if(entity instanceof ImageEntity) {
				//读取entity的textEntity属性
				ImageEntity imageE = (ImageEntity)entity;
				readTextEntity(c, imageE);
				FeedImage img = new FeedImage();
				readFeedImage(c, img);
				imageE.setImage(img);
			}
			else if(entity instanceof LinkEntity) {
				readLinkEntity(c, (LinkEntity)entity);
			}
			else if(entity instanceof TextEntity) {
				TextEntity textE = (TextEntity)entity;
				readTextEntity(c, textE);
			}
			//news Entity
			else if(entity instanceof NewsEntity) {
				NewsEntity newsE = (NewsEntity)entity;
				newsE.setNewsId(c.getString(c.getColumnIndex("newsid")));
				newsE.setNewsTitle(c.getString(c.getColumnIndex("newstitle")));
				newsE.setNewsDesc(c.getString(c.getColumnIndex("content")));
				newsE.setNewsHost(c.getString(c.getColumnIndex("news_hosts")));
				newsE.setNewsUrl(c.getString(c.getColumnIndex("link")));
				newsE.setNewsTime(c.getLong(c.getColumnIndex("news_time")));
				// is_read and refer_users are read only for news feeds.
				newsE.setRead(c.getInt(c.getColumnIndex("is_read")) == 1);
				FeedImage newsImg = new FeedImage();
				readReferImage(c, newsImg);
				newsE.setNewsImage(newsImg);
				// refer_users holds users separated by "@@@", each as id, name and avatar
				// separated by "##". For example, "u1##N1##a.png@@@u2##N2" gives two users, the
				// second with no avatar. An empty or null string leaves referUsers unset.
				String referUsersString = c.getString(c.getColumnIndex("refer_users"));
				if(referUsersString!=null&&!"".equals(referUsersString)){
					ArrayList<User> referUsers = new ArrayList<User>();
					String[] usersInfo = referUsersString.split("@@@");
					for(String usercontent:usersInfo){
						User user = new User();
						String[] userInfo = usercontent.split("##");
						if(userInfo.length>0){
							user.setUserId(userInfo[0]);
						}
						if(userInfo.length>1){
							user.setDisplayName(userInfo[1]);
						}
						if(userInfo.length>2){
							user.setAvatar(userInfo[2]);
						}
						referUsers.add(user);
					}
					newsE.setReferUsers(referUsers);
				}
			}
			else if(entity instanceof ForwardEntity) {
				// The forward word is first taken from content; the link and news branches below
				// replace it with fwword, matching where saveFeeds moved it when content was
				// reused.
				ForwardEntity forwardE = (ForwardEntity)entity;
				//取出content作为fwword
				forwardE.setForwardWord(c.getString(c.getColumnIndex("content")));
				int referType = c.getInt(c.getColumnIndex("fw_feed_type"));
				Feed referFeed = FeedFactory.createFeedByType(referType);
				referFeed.setFeedId(c.getString(c.getColumnIndex("fwfid")));
				// The source feed takes the outer row's userid, since the row holds no separate
				// user id for it.
				referFeed.setUserId(c.getString(c.getColumnIndex("userid")));
				referFeed.setFeedId(c.getString(c.getColumnIndex("fwfid")));
				FeedEntity referedE = FeedFactory.createFeedEntityByType(referType);
				referedE.setOwnerid(c.getString(c.getColumnIndex("fwuid")));
				referedE.setName(c.getString(c.getColumnIndex("fwname")));
				referedE.setTitle(c.getString(c.getColumnIndex("fwposition")));
				referedE.setCompany(c.getString(c.getColumnIndex("fwcompany")));
				referedE.setAvatar(c.getString(c.getColumnIndex("fwavatar")));
				// The source's industry name is read from fw_department, the column saveFeeds last
				// wrote it to.
				referedE.setIndustryName(c.getString(c.getColumnIndex("fw_department")));
				referedE.setVip(c.getInt(c.getColumnIndex("fw_isvip")) == 1);
				referedE.setFwnum(c.getInt(c.getColumnIndex("fw_trans_num")));
				referedE.setCommentnum(c.getInt(c.getColumnIndex("fw_comment_num")));
				referedE.setLikenum(c.getInt(c.getColumnIndex("fw_like_num")));
				referedE.setLike(c.getInt(c.getColumnIndex("fw_is_like")) == 1);
				referedE.setUnlike(c.getInt(c.getColumnIndex("fw_is_unlike")) == 1);
				referedE.setUnlikeNum(c.getInt(c.getColumnIndex("fw_unlike_num")));
				referedE.setTime(c.getLong(c.getColumnIndex("fwtime")));
				referedE.setFrom(c.getString(c.getColumnIndex("fw_source")));
				// A forwarded image reads its picture with readReferImage and its text from
				// fwword, where saveFeeds put it.
				if(referedE instanceof ImageEntity){
					ImageEntity imageEntity = (ImageEntity)referedE;
					FeedImage newsImg = new FeedImage();
					readReferImage(c, newsImg);
					imageEntity.setImage(newsImg);
					imageEntity.setContent(c.getString(c.getColumnIndex("fwword")));
					String geoString = c.getString(c.getColumnIndex("geo"));
					// A FeedGeo is built even when the geo string is null, so the entity never
					// ends up with a null geo from this path.
					imageEntity.setGeo(new FeedGeo(geoString));
				}
				else if(referedE instanceof LinkEntity){
					readLinkEntity(c, (LinkEntity)referedE);
					// Only a new-style link has the forward word in fwword. An old-style one keeps it
					// in content, and has no description.
					if(((LinkEntity) referedE).isNewLink()) {
						//将fwword的内容拿出来，作为shuoshuo
						forwardE.setForwardWord(c.getString(c.getColumnIndex("fwword")));
					} else {
						((LinkEntity) referedE).setLinkDesc(null);
					}
				}
				else if(referedE instanceof NewsEntity) {
					NewsEntity newsE = (NewsEntity)referedE;
					//将fwword作为唠叨
					forwardE.setForwardWord(c.getString(c.getColumnIndex("fwword")));
					newsE.setNewsId(c.getString(c.getColumnIndex("newsid")));
					newsE.setNewsTitle(c.getString(c.getColumnIndex("newstitle")));
					newsE.setNewsDesc(c.getString(c.getColumnIndex("content")));
					newsE.setNewsHost(c.getString(c.getColumnIndex("news_hosts")));
					newsE.setNewsUrl(c.getString(c.getColumnIndex("link")));
					newsE.setNewsTime(c.getLong(c.getColumnIndex("news_time")));
					FeedImage image = new FeedImage();
					readReferImage(c, image);
					newsE.setNewsImage(image);
				}
				else if(referedE instanceof TextEntity){
					TextEntity textEntity = (TextEntity)referedE;
					textEntity.setContent(c.getString(c.getColumnIndex("fwword")));
					String geoString = c.getString(c.getColumnIndex("geo"));
					textEntity.setGeo(new FeedGeo(geoString));
				}
				// The source entity is attached to its Feed, and that Feed to the forward, after
				// all branches, so every source type is linked, even one matching no branch.
				referFeed.setEntity(referedE);
				forwardE.setSourceFeed(referFeed);
			}
			// The entity is attached last, after its type-specific fields are filled.
			feed.setEntity(entity);
		}
		return feed;
	}
	
	/**
	 * Reads the five shared image columns that putImage writes.
	 */
	private static void readFeedImage(Cursor c, FeedImage img) {
		img.setImageUrl(c.getString(c.getColumnIndex("pic")));
		img.setsImageUrl(c.getString(c.getColumnIndex("simageurl")));
		img.setmImageUrl(c.getString(c.getColumnIndex("mimageurl")));
		img.setSimgWidth(c.getInt(c.getColumnIndex("simg_width")));
		img.setSimgHeight(c.getInt(c.getColumnIndex("simg_height")));
	}
	
	/**
	 * Reads text from content and geo from the geo column; a null geo string still produces a
	 * FeedGeo object.
	 */
	private static void readTextEntity(Cursor c, TextEntity textE) {
		textE.setContent(c.getString(c.getColumnIndex("content")));
		String geoString = c.getString(c.getColumnIndex("geo"));
		textE.setGeo(new FeedGeo(geoString));
	}
	
	/**
	 * Reads a link in the layout saveFeeds uses for LinkEntity: own text in fwword, description in
	 * content, title in newstitle. The image object is always created, even when its columns are
	 * empty.
	 */
	private static void readLinkEntity(Cursor c, LinkEntity linkE) {
		linkE.setContent(c.getString(c.getColumnIndex("fwword")));
		linkE.setLinkTitle(c.getString(c.getColumnIndex("newstitle")));
		linkE.setLinkDesc(c.getString(c.getColumnIndex("content")));
		linkE.setLinkUrl(c.getString(c.getColumnIndex("link")));
		FeedImage linkImg = new FeedImage();
		readFeedImage(c, linkImg);
		linkE.setLinkImage(linkImg);
	}
	
	/**
	 * Reads the same five image columns as readFeedImage; used for news images and for forwarded
	 * image and news sources.
	 */
	private static void readReferImage(Cursor c, FeedImage image) {
		image.setImageUrl(c.getString(c.getColumnIndex("pic")));
		image.setsImageUrl(c.getString(c.getColumnIndex("simageurl")));
		image.setmImageUrl(c.getString(c.getColumnIndex("mimageurl")));
		image.setSimgWidth(c.getInt(c.getColumnIndex("simg_width")));
		image.setSimgHeight(c.getInt(c.getColumnIndex("simg_height")));
	}
	
	/**
	 * A null image leaves all five image columns out of the row instead of writing nulls.
	 */
	private static void putImage(ContentValues cv, FeedImage image) {
		if(image != null) {
			cv.put("pic", image.getImageUrl());
			cv.put("simageurl", image.getsImageUrl());
			cv.put("mimageurl", image.getmImageUrl());
			cv.put("simg_width", image.getSimgWidth());
			cv.put("simg_height", image.getSimgHeight());
		}
	}
}

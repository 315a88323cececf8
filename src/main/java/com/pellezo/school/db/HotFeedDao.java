/*
 * Saves a user's feed list in one flat table behind JwProvider.HOT_FEED_URI and rebuilds it from
 * that table. insertFeeds turns each Feed and its FeedEntity subtype into one row, and loadFeeds
 * rebuilds the objects from those rows. The column each field is written to must therefore be the
 * column it is read from, including the shared columns content, fwword, newstitle, link and the
 * image columns, whose meaning changes with the entity type. A forwarded feed keeps its source
 * feed in the same row, in the fw-prefixed columns. The update methods change single columns of
 * the rows matched by user id and feed id.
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
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public final class HotFeedDao {
	
	/**
	 * Shared by the update methods below: applies contentValue to the rows the selection matches
	 * and returns the count the content resolver reports.
	 */
	private static int updateFeeds(Context context,ContentValues contentValue, String selection,String[] selectionArgs){
		int affectCount = context.getContentResolver().update(JwProvider.HOT_FEED_URI, contentValue, selection, selectionArgs);
		return affectCount;
	}
	
	/**
	 * The caller supplies the whole where clause and its arguments; the count comes back from the
	 * content resolver unchanged.
	 */
	public static int deleteFeeds(Context context,String selection,String[] selectionArgs){
		int affectCount = context.getContentResolver().delete(JwProvider.HOT_FEED_URI, selection, selectionArgs);
		return affectCount;
	}

	/**
	 * Returns null when the query yields no cursor, otherwise a list, possibly empty, ordered by
	 * feedid descending and holding only rows stored under this userid.
	 */
	public static List<Feed> loadFeeds(Context context,String userid){
		List<Feed> list = null;
		String[] selectionArgs = {userid};
		Cursor cursor = context.getContentResolver().query(JwProvider.HOT_FEED_URI, null, "userid = ?", selectionArgs,"feedid desc");
		if (cursor != null) {
			list = new ArrayList<Feed>();
			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Feed f = null;
				if (cursor != null) {

					// The stored type picks both the Feed subclass and the FeedEntity subclass
					// below, so it is read before either is created.
					int type = cursor.getInt(cursor.getColumnIndex("type"));

					f = FeedFactory.createFeedByType(type);
					f.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
					f.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
					f.setFeedId(cursor.getString(cursor.getColumnIndex("feedid")));
					f.setType(cursor.getInt(cursor.getColumnIndex("type")));
					f.setIndexing(cursor.getLong(cursor.getColumnIndex("indexing")));
					f.setCommentsJson(cursor.getString(cursor.getColumnIndex("commects_json")));
					f.setLikesJson(cursor.getString(cursor.getColumnIndex("likes_json")));
					f.setUserEduJson(cursor.getString(cursor.getColumnIndex("useredu_json")));
					f.setOwner_industryId(cursor.getString(cursor.getColumnIndex("owner_industryId")));
					f.setFeedTagsJson(cursor.getString(cursor.getColumnIndex("feed_tags_json")));

					// Every feed loaded from this table gets feed type 102, because insertFeeds
					// writes no column for it.
					f.setFeedType(102);
					f.setTag(cursor.getString(cursor.getColumnIndex("feed_tag")));

					FeedEntity e = FeedFactory.createFeedEntityByType(type);
					e.setOwnerid(cursor.getString(cursor.getColumnIndex("targetid")));
					e.setName(cursor.getString(cursor.getColumnIndex("name")));
					e.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					e.setCompany(cursor.getString(cursor.getColumnIndex("company")));
					e.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					e.setDepartment(cursor.getString(cursor.getColumnIndex("department")));

					e.setIndustryName(cursor.getString(cursor.getColumnIndex("industry_name")));

					// The flags were written as booleans and are read back as ints, and only 1
					// counts as true.
					e.setVip(cursor.getInt(cursor.getColumnIndex("isvip")) == 1);
					e.setFwnum(cursor.getInt(cursor.getColumnIndex("fwnum")));
					e.setCommentnum(cursor.getInt(cursor.getColumnIndex("commentnum")));
					e.setLikenum(cursor.getInt(cursor.getColumnIndex("likenum")));
					e.setLike(cursor.getInt(cursor.getColumnIndex("islike")) == 1);
					e.setUnlike(cursor.getInt(cursor.getColumnIndex("isunlike")) == 1);
					e.setUnlikeNum(cursor.getInt(cursor.getColumnIndex("unlikenum")));
					e.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					e.setFrom(cursor.getString(cursor.getColumnIndex("from_uid")));
					e.setRedirect(cursor.getString(cursor.getColumnIndex("redirect")));

					// ImageEntity must be tested before TextEntity: it is a TextEntity (it is
					// passed to readTextEntity), so the TextEntity branch would catch it and its
					// image would never be read.
					if (e instanceof ImageEntity) {
						ImageEntity imageEntity = (ImageEntity) e;
						readTextEntity(cursor, imageEntity);
						FeedImage image = new FeedImage();
						readImage(cursor, image);
						((ImageEntity) e).setImage(image);
					} else if (e instanceof LinkEntity) {
						// A link's own text is in fwword and its description in content, matching
						// the LinkEntity branch of insertFeeds.
						readLinkEntity(cursor, ((LinkEntity) e));
					} else if (e instanceof TextEntity) {
						readTextEntity(cursor, ((TextEntity) e));
					} else if (e instanceof NewsEntity) {
						readNewsEntity(cursor, (NewsEntity) e);
					} else if (e instanceof ForwardEntity) {
						ForwardEntity feedEntity = (ForwardEntity) e;
						// Forward entries keep the forward word in content. For forwarded new-style
						// links and news, the next branches replace it with fwword, so this read has
						// to come first.
						feedEntity.setForwardWord(cursor.getString(cursor.getColumnIndex("content")));

						// fw_feed_type chooses the classes of the embedded source feed and its
						// entity, the way type does for the outer feed.
						int fwtype = cursor.getInt(cursor.getColumnIndex("fw_feed_type"));
						Feed source_feed = FeedFactory.createFeedByType(fwtype);
						source_feed.setFeedId(cursor.getString(cursor.getColumnIndex("fwfid")));
						// The source feed takes the outer row's userid because the row has no
						// separate user column for it.
						source_feed.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
						source_feed.setFeedId(cursor.getString(cursor.getColumnIndex("fwfid")));

						FeedEntity fwe = FeedFactory.createFeedEntityByType(fwtype);
						fwe.setOwnerid(cursor.getString(cursor.getColumnIndex("fwuid")));
						fwe.setName(cursor.getString(cursor.getColumnIndex("fwname")));
						fwe.setTitle(cursor.getString(cursor.getColumnIndex("fwposition")));
						fwe.setCompany(cursor.getString(cursor.getColumnIndex("fwcompany")));
						fwe.setAvatar(cursor.getString(cursor.getColumnIndex("fwavatar")));
						// fw_department is read as the industry name, the last value insertFeeds
						// puts in that column.
						fwe.setIndustryName(cursor.getString(cursor.getColumnIndex("fw_department")));
						fwe.setVip(cursor.getInt(cursor.getColumnIndex("fw_isvip")) == 1);
						fwe.setFwnum(cursor.getInt(cursor.getColumnIndex("fw_trans_num")));
						fwe.setCommentnum(cursor.getInt(cursor.getColumnIndex("fw_comment_num")));
						fwe.setLikenum(cursor.getInt(cursor.getColumnIndex("fw_like_num")));
						fwe.setLike(cursor.getInt(cursor.getColumnIndex("fw_is_like")) == 1);
						fwe.setUnlike(cursor.getInt(cursor.getColumnIndex("fw_is_unlike")) == 1);
						fwe.setUnlikeNum(cursor.getInt(cursor.getColumnIndex("fw_unlike_num")));
						fwe.setTime(cursor.getLong(cursor.getColumnIndex("fwtime")));
						fwe.setFrom(cursor.getString(cursor.getColumnIndex("fw_source")));

						if (fwe instanceof ImageEntity) {
							ImageEntity im = (ImageEntity) fwe;
							FeedImage image = new FeedImage();
							// A forwarded image uses the row's shared image columns, which the
							// outer forward entry leaves unused.
							readFeedImage(cursor, image);
							im.setImage(image);
							// Forwarded images and texts keep their text in fwword, because
							// content holds the forward word.
							im.setContent(cursor.getString(cursor.getColumnIndex("fwword")));

							String geo = cursor.getString(cursor.getColumnIndex("geo"));
							im.setGeo(new FeedEntity.FeedGeo(geo));
						} else if (fwe instanceof LinkEntity) {
							readLinkEntity(cursor, ((LinkEntity) fwe));
							// Only a new-style link has the forward word in fwword, which
							// readLinkEntity also takes as the link content, so the two come back
							// equal. An old-style one keeps it in content, and has no description.
							if (((LinkEntity) fwe).isNewLink()) {
								feedEntity.setForwardWord(cursor.getString(cursor.getColumnIndex("fwword")));
							} else {
								((LinkEntity) fwe).setLinkDesc(null);
							}
						} else if (fwe instanceof NewsEntity) {
							feedEntity.setForwardWord(cursor.getString(cursor.getColumnIndex("fwword")));
							// readNewsEntity takes the description from content, so in a forwarded
							// news row content is the news text and the forward word sits in
							// fwword.
							readNewsEntity(cursor, (NewsEntity) fwe);
						} else if (fwe instanceof TextEntity) {
							TextEntity te = (TextEntity) fwe;
							te.setContent(cursor.getString(cursor.getColumnIndex("fwword")));
							String geo = cursor.getString(cursor.getColumnIndex("geo"));
							te.setGeo(new FeedEntity.FeedGeo(geo));
						}

						// If the source entity matches none of the four types, it keeps only the
						// common fields set above but is still attached.
						source_feed.setEntity(fwe);
						feedEntity.setSourceFeed(source_feed);
					}

					// Each row's entity is attached here whatever its type; an entity of an
					// unmatched type carries only the common fields.
					f.setEntity(e);
				}

				list.add(f);
				cursor.moveToNext();
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Returns 0 for a null or empty list without calling the provider. Otherwise it builds one row
	 * per feed and writes them all in a single bulkInsert, returning its count. Each feed's user
	 * id is overwritten with ownerId, so the caller's objects change.
	 */
	public static int insertFeeds(Context context, List<Feed> lists, String ownerId){
		if (lists == null || lists.size() == 0) {
			return 0;
		}

		int len = lists.size();

		ContentValues[] values = new ContentValues[len];

		for (int i = 0; i < len; i++) {
			Feed feed = lists.get(i);
			// The owner id written here is the userid that loadFeeds later selects on.
			feed.setUserId(ownerId);

			ContentValues contentValues = new ContentValues();
			if (feed != null) {
				contentValues.put("likes_json", feed.getLikesJson());
				contentValues.put("commects_json", feed.getCommentsJson());
				contentValues.put("useredu_json", feed.getUserEduJson());
				contentValues.put("owner_industryId", feed.getOwner_industryId());
				contentValues.put("feed_tags_json", feed.getFeedTagsJson());

				contentValues.put("feed_tag", feed.getTag());

				contentValues.put("feedid", feed.getFeedId());
				contentValues.put("userid", feed.getUserId());
				contentValues.put("indexing", feed.getIndexing());
				contentValues.put("type", feed.getType());
				FeedEntity e = feed.getEntity();
				contentValues.put("targetid", e.getOwnerid());
				contentValues.put("avatar", e.getAvatar());
				contentValues.put("name", e.getName());
				contentValues.put("title", e.getTitle());
				contentValues.put("company", e.getCompany());
				contentValues.put("department", e.getDepartment());
				contentValues.put("industry_name", e.getIndustryName());
				// The flags go in as Boolean values; loadFeeds reads them as ints and compares
				// them with 1.
				contentValues.put("isvip", e.isVip());
				contentValues.put("time", e.getTime());
				contentValues.put("from_uid", e.getFrom());
				contentValues.put("fwnum", e.getFwnum());
				contentValues.put("commentnum", e.getCommentnum());
				contentValues.put("likenum", e.getLikenum());
				contentValues.put("unlikenum", e.getUnlikeNum());
				contentValues.put("islike", e.isLike());
				contentValues.put("isunlike", e.isUnlike());
				contentValues.put("redirect", e.getRedirect());

				// As in loadFeeds, ImageEntity is checked before TextEntity because an ImageEntity
				// is also a TextEntity.
				if (e instanceof ImageEntity) {
					contentValues.put("content", ((ImageEntity) e).getContent());
					// Here the geo is written whenever it is non-null, even with an empty address,
					// unlike the plain text branch below.
					if (((TextEntity) e).getGeo() != null) {
						contentValues.put("geo", ((TextEntity) e).getGeo().getJsonContent());
					}
					writeImage(contentValues, ((ImageEntity) e).getImage());
				} else if (e instanceof LinkEntity) {
					// A link's own text goes to fwword and its description to content, the columns
					// readLinkEntity reads back.
					contentValues.put("fwword", ((LinkEntity) e).getContent());
					contentValues.put("newstitle", ((LinkEntity) e).getLinkTitle());
					contentValues.put("content", ((LinkEntity) e).getLinkDesc());
					contentValues.put("link", ((LinkEntity) e).getLinkUrl());

					writeImage(contentValues, ((LinkEntity) e).getLinkImage());
				} else if (e instanceof TextEntity) {
					contentValues.put("content", ((TextEntity) e).getContent());
					FeedGeo geo = ((TextEntity) e).getGeo();
					// The geo is skipped when it is absent or has an empty address; loadFeeds then
					// wraps the null column value in a new FeedGeo.
					if (geo != null && !TextUtils.isEmpty(geo.getAddress())) {
						contentValues.put("geo", ((TextEntity) e).getGeo().getJsonContent());
					}
				} else if (e instanceof NewsEntity) {
					contentValues.put("newstitle", ((NewsEntity) e).getNewsTitle());
					contentValues.put("content", ((NewsEntity) e).getNewsDesc());
					contentValues.put("newsid", ((NewsEntity) e).getNewsId());
					contentValues.put("link", ((NewsEntity) e).getNewsUrl());
					contentValues.put("news_time", ((NewsEntity) e).getNewsTime());
					contentValues.put("news_hosts", ((NewsEntity) e).getNewsHost());

					writeImage(contentValues, ((NewsEntity) e).getNewsImage());
				} else if (e instanceof ForwardEntity) {
					// The forward word goes to content. The source feed's header fields go to the
					// fw-prefixed columns and its body to the shared columns.
					contentValues.put("content", ((ForwardEntity) e).getForwardWord());

					Feed f = ((ForwardEntity) e).getSourceFeed();
					// A forward without a source feed stores only the forward word and the common
					// fields.
					if (f != null) {
						contentValues.put("fwfid", f.getFeedId());
						contentValues.put("fw_feed_type", f.getType());

						FeedEntity fe = f.getEntity();
						contentValues.put("fwuid", fe.getOwnerid());
						contentValues.put("fwname", fe.getName());
						contentValues.put("fwavatar", fe.getAvatar());
						contentValues.put("fwposition", fe.getTitle());
						contentValues.put("fwcompany", fe.getCompany());
						contentValues.put("fw_department", fe.getDepartment());
						contentValues.put("fw_department", fe.getIndustryName());
						contentValues.put("fw_isvip", fe.isVip());
						contentValues.put("fwtime", fe.getTime());
						contentValues.put("fw_trans_num", fe.getFwnum());
						contentValues.put("fw_comment_num", fe.getCommentnum());
						contentValues.put("fw_like_num", fe.getLikenum());
						contentValues.put("fw_unlike_num", fe.getUnlikeNum());
						contentValues.put("fw_is_like", fe.isLike());
						contentValues.put("fw_is_unlike", fe.isUnlike());
						contentValues.put("fw_source", fe.getFrom());

						// Image and plain-text sources put their text in fwword and reuse the
						// row's geo and image columns.
						if (fe instanceof ImageEntity) {
							contentValues.put("fwword", ((TextEntity) fe).getContent());

							FeedGeo geo = ((TextEntity) fe).getGeo();
							if (geo != null) {
								contentValues.put("geo", geo.getJsonContent());
							}

							writeImage(contentValues, ((ImageEntity) fe).getImage());
						} else if (fe instanceof LinkEntity) {
							// A new-style link stores the forward word, not the link's own text,
							// in fwword, next to its title, description and image. An old-style
							// link stores only its URL and its own text.
							if (((LinkEntity) fe).isNewLink()) {
								contentValues.put("newstitle", ((LinkEntity) fe).getLinkTitle());
								contentValues.put("content", ((LinkEntity) fe).getLinkDesc());
								contentValues.put("fwword", ((ForwardEntity) e).getForwardWord());
								contentValues.put("link", ((LinkEntity) fe).getLinkUrl());

								writeImage(contentValues, ((LinkEntity) fe).getLinkImage());
							} else {
								contentValues.put("link", ((LinkEntity) fe).getLinkUrl());
								contentValues.put("fwword", ((LinkEntity) fe).getContent());
							}

						} else if (fe instanceof TextEntity) {
							contentValues.put("fwword", ((TextEntity) fe).getContent());

							FeedGeo geo = ((TextEntity) fe).getGeo();
							if (geo != null) {
								contentValues.put("geo", geo.getJsonContent());
							}
						} else if (fe instanceof NewsEntity) {
							// For forwarded news, the forward word goes to fwword because content
							// carries the news description.
							contentValues.put("fwword", ((ForwardEntity) e).getForwardWord());

							contentValues.put("newstitle", ((NewsEntity) fe).getNewsTitle());
							contentValues.put("content", ((NewsEntity) fe).getNewsDesc());
							contentValues.put("link", ((NewsEntity) fe).getNewsUrl());
							contentValues.put("newsid", ((NewsEntity) fe).getNewsId());
							contentValues.put("news_time", ((NewsEntity) fe).getNewsTime());
							contentValues.put("news_hosts", ((NewsEntity) fe).getNewsHost());

							writeImage(contentValues, ((NewsEntity) fe).getNewsImage());
						}
					}
				}
			}
			// Every slot of values gets a ContentValues, so bulkInsert receives one row per feed
			// in list order.
			values[i] = contentValues;
			// Tags are written through FeedTagDao one feed at a time, before any feed row is
			// inserted by the bulkInsert after the loop.
			FeedTagDao.insertFeedTags(context, feed.getTags());
		}

		int res = context.getContentResolver().bulkInsert(JwProvider.HOT_FEED_URI, values);

		return res;
	}

	/**
	 * Stores the flag in preferences and commits it at once; nothing in this class reads it back.
	 */
	public static void setNeedRefreshFeedList(boolean isNeedRefreshFeedList){
		PrefsUtil.putBoolean("isNeedRefreshFeedList", isNeedRefreshFeedList);
		PrefsUtil.commit();
	}
	
	/**
	 * The likenum<>? clause skips rows that already hold the count, so only rows that change are
	 * counted; likenum+"" passes the count as a string, e.g. 7 as "7".
	 */
	public static int updateLikeNum(Context context,String loginUid,String feedId,int likenum){
		String selection = " userid = ? and feedid = ? and likenum<>?";
		String[] selectionArgs = {loginUid, feedId,likenum+""};
		ContentValues values = new ContentValues();
		values.put("likenum", likenum);
		return updateFeeds(context,values, selection, selectionArgs);
	}
	
	/**
	 * Replaces the stored comments JSON of the matching rows unconditionally.
	 */
	public static int updateCommentsJson(Context context,String loginUid,String feedid,String commentsJson){
		String selection = " userid = ? and feedid = ?";
		String[] selectionArgs = {loginUid, feedid};
		ContentValues values = new ContentValues();
		values.put("commects_json",commentsJson);
		return updateFeeds(context,values, selection, selectionArgs);
	}
	
	/**
	 * Like updateLikeNum, the commentnum<>? clause leaves rows that already hold the number
	 * untouched and uncounted.
	 */
	public static int updateCommentNum(Context context,String loginUid,String feedid,int commentnum){
		String selection = " userid = ? and feedid = ? and commentnum<>?";
		String[] selectionArgs = {loginUid, feedid,commentnum+""};
		ContentValues values = new ContentValues();
		values.put("commentnum",commentnum);
		return updateFeeds(context,values, selection, selectionArgs);
	}
	
	/**
	 * Writes the like flag as 1 or 0, the form loadFeeds compares against, together with the likes
	 * JSON in one update, and returns the number of rows changed.
	 */
	public static int updateLikeState(Context context,String loginUid,String feedId,boolean isLike,String likesJson){
		int num = 0;
		{
			String selection = " userid = ? and feedid = ?";
			String[] selectionArgs = {loginUid, feedId};
			ContentValues values = new ContentValues();
			values.put("islike", isLike ? 1 : 0);
			values.put("likes_json", likesJson);
			num+= updateFeeds(context,values, selection, selectionArgs);
		}
		return num;
	}
	
	/**
	 * Reads the image URLs and the small image's width and height from the columns writeImage
	 * fills.
	 */
	private static void readImage(Cursor cursor, FeedImage image) {
		image.setImageUrl(cursor.getString(cursor.getColumnIndex("pic")));
		image.setsImageUrl(cursor.getString(cursor.getColumnIndex("simageurl")));
		image.setmImageUrl(cursor.getString(cursor.getColumnIndex("mimageurl")));
		image.setSimgWidth(cursor.getInt(cursor.getColumnIndex("simg_width")));
		image.setSimgHeight(cursor.getInt(cursor.getColumnIndex("simg_height")));
	}

	/**
	 * Reads content and geo as the image and text branches of insertFeeds write them; the geo
	 * string is wrapped even when the column is null.
	 */
	private static void readTextEntity(Cursor cursor, TextEntity findEntity) {
		findEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
		String geo = cursor.getString(cursor.getColumnIndex("geo"));
		findEntity.setGeo(new FeedEntity.FeedGeo(geo));
	}

	/**
	 * The link image comes from the shared image columns, the ones writeImage fills with
	 * getLinkImage on insert.
	 */
	private static void readLinkEntity(Cursor cursor, LinkEntity findEntity) {
		findEntity.setContent(cursor.getString(cursor.getColumnIndex("fwword")));
		findEntity.setLinkTitle(cursor.getString(cursor.getColumnIndex("newstitle")));
		findEntity.setLinkDesc(cursor.getString(cursor.getColumnIndex("content")));
		findEntity.setLinkUrl(cursor.getString(cursor.getColumnIndex("link")));
		FeedImage image = new FeedImage();
		readImage(cursor, image);
		findEntity.setLinkImage(image);
	}
	
	/**
	 * The news columns, as insertFeeds writes them for news and forwarded news alike (the
	 * description in content).
	 */
	private static void readNewsEntity(Cursor cursor, NewsEntity news) {
		news.setNewsId(cursor.getString(cursor.getColumnIndex("newsid")));
		news.setNewsTitle(cursor.getString(cursor.getColumnIndex("newstitle")));
		news.setNewsDesc(cursor.getString(cursor.getColumnIndex("content")));
		news.setNewsHost(cursor.getString(cursor.getColumnIndex("news_hosts")));
		news.setNewsUrl(cursor.getString(cursor.getColumnIndex("link")));
		news.setNewsTime(cursor.getLong(cursor.getColumnIndex("news_time")));
		FeedImage image = new FeedImage();
		readImage(cursor, image);
		news.setNewsImage(image);
	}

	/**
	 * Reads the same columns as readImage; loadFeeds uses it for the image of a forwarded source.
	 */
	private static void readFeedImage(Cursor cursor, FeedImage image) {
		image.setImageUrl(cursor.getString(cursor.getColumnIndex("pic")));
		image.setsImageUrl(cursor.getString(cursor.getColumnIndex("simageurl")));
		image.setmImageUrl(cursor.getString(cursor.getColumnIndex("mimageurl")));
		image.setSimgWidth(cursor.getInt(cursor.getColumnIndex("simg_width")));
		image.setSimgHeight(cursor.getInt(cursor.getColumnIndex("simg_height")));
	}

	/**
	 * A null image writes nothing, so the image columns are left out of the row.
	 */
	private static void writeImage(ContentValues cv, FeedImage image) {
		if (image != null) {
			cv.put("pic", image.getImageUrl());
			cv.put("simageurl", image.getsImageUrl());
			cv.put("mimageurl", image.getmImageUrl());
			cv.put("simg_width", image.getSimgWidth());
			cv.put("simg_height", image.getSimgHeight());
		}
	}
}

/*
 * Turns integer feed type codes into three kinds of object: Feed wrappers, the FeedEntity subclass
 * for that content, and the detail view that shows a feed. Codes 0–8 and 20 are handled. Types 5–7
 * are treated as forwards in both the entity and the view mapping, and 8 maps to news entities and
 * FeedDetailView.
 */
package com.pellezo.school.model.entity;

import android.app.Activity;

import com.pellezo.school.activity.feed.BaseDetailView;
import com.pellezo.school.activity.feed.DetailForwardView;
import com.pellezo.school.activity.feed.DetailNormalView;
import com.pellezo.school.activity.feed.FeedDetailView;
import com.pellezo.school.activity.feed.FeedItemHost;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.util.Logger;

public class FeedFactory {

	/**
	 * Returns null after logging for any type outside 0–8 and 20, so callers must check the
	 * result. Each accepted type is passed to the Feed constructor unchanged.
	 */
	public static Feed createFeedByType(int type) {
		Feed feed = null;
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 20:
			feed = new Feed(type);
			break;
		default:
			Logger.error("unsupport feed type : " + type);
			break;
		}
		return feed;
	}

	/**
	 * Never returns null. Types 5 to 7 are forwards. Type 20 and unknown types fall back to a plain
	 * FeedEntity and are logged as errors.
	 */
	public static FeedEntity createFeedEntityByType(int type) {
		FeedEntity entity = null;
		switch (type) {
		case 1:
		case 2:
			entity = new TextEntity();
			break;
		case 0:
		case 3:
			entity = new ImageEntity();
			break;
		case 4:
			entity = new LinkEntity();
			break;
		case 8:
			entity = new NewsEntity();
			break;
		case 5:
		case 6:
		case 7:
			entity = new ForwardEntity();
			break;
		default:
			Logger.error("unkown feed type:" + type);
			entity = new FeedEntity();
			break;
		}
		return entity;
	}

    /**
     * Creates the detail content view matching the feed's type.
     */
    public static FeedItemHost getDetailConentView(Activity activity, Feed feed,
            int position, FriendFeedActionHandler actionHandler){
		// Type 4, which becomes a LinkEntity above, shares the forward view with 5–7. Type 20 and
		// unknown types fall back to DetailNormalView. Only that view receives position. feed must
		// not be null, since its type is read first.
		BaseDetailView view;
		switch (feed.getType()) {
		case 0:
		case 1:
		case 2:
		case 3:
			view = new DetailNormalView(activity, feed, position, actionHandler);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			view = new DetailForwardView(activity, feed, actionHandler);
			break;
		case 8:
			view = new FeedDetailView(activity, feed, actionHandler);
			break;
		default:
			view = new DetailNormalView(activity, feed, position, actionHandler);
			break;
		}

		return view;
    }
}

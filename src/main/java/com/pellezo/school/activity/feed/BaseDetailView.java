/*
 * Base for feed detail headers: it inflates a shared header with the poster's profile row, a tag
 * strip and containers that subclasses fill with their own content. createView inflates the
 * layout, styles the tag editor, runs the overridable bindViews hook and only then marks the view
 * as inflated. bindFeed does nothing until that flag is set; it then fills the profile row and
 * tags from the feed given to the constructor and sets the friend button state from profileStatus.
 * Clicks on the profile row and the add-friend button go to the FriendFeedActionHandler.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedTagDao;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.TagsEditorView;

import java.util.List;

/**
 * 功能: 动态详情基类
 */

public abstract class BaseDetailView implements View.OnClickListener, FeedItemHost {

    Feed feed;
    /**
     * Set by createView after bindViews has run. bindFeed is a no-op while this is false, so
     * createView must come before binding.
     */
    boolean inflated = false;
    LinearLayout contentContainer;
    LinearLayout refResourceLayout;
    private TagsEditorView tagsEditor;
    LinearLayout newsReferContainer;
    LinearLayout footerContainer;
    FriendFeedActionHandler feedListener;

    /**
     * Friend state passed to onPositionClicked: -1 shows the add-friend button, 1 shows the sent
     * label, and any other value hides both. The default -2, kept by the three-argument
     * constructor, hides both.
     */
    private int profileStatus = -2;
    View profileView;
    private ImageView avatarView;
    private TextView timeView;
    private TextView nameView;
    private TextView positionView;
    private TextView companyView;
    private TextView addFriendButton;
    private TextView sentView;
    private ProgressBar progressBar;
    private RelativeLayout btnLayout;

    protected ImageView blueLine;
    private Activity activity;


    public BaseDetailView(Activity activity, Feed feed, int profileStatus, FriendFeedActionHandler listener) {
        this.activity = activity;
        this.feedListener = listener;
        this.feed = feed;
        this.profileStatus = profileStatus;
    }

    public BaseDetailView(Activity activity, Feed feed, FriendFeedActionHandler listener) {
        this.activity = activity;
        this.feedListener = listener;
        this.feed = feed;
    }

    @Override
    public final View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.feed_detail_header, null);

        contentContainer = (LinearLayout) root.findViewById(R.id.feed_detail_content_container);

        refResourceLayout = (LinearLayout) root.findViewById(R.id.feed_detail_block_refresource);
        tagsEditor = (TagsEditorView) refResourceLayout.findViewById(R.id.tags_editor);
        // Tags are drawn without a frame or divider but with a shadow, using the given text sizes,
        // padding count and item margin.
        EditorStyle style = new EditorStyle();
        style.showFrame = false;
        style.showDivider = false;
        style.shadowEnabled = true;
        style.titleTextSize = 8.0F;
        style.subTextSize = 13.0F;
        style.paddingCount = 4;
        style.itemMarginPx = 5.0F;
        tagsEditor.setConfig(style);


        newsReferContainer = (LinearLayout) root.findViewById(R.id.feed_detail_news_refer_container);
        footerContainer = (LinearLayout) root.findViewById(R.id.feed_detail_content_footer_container);
        // Subclasses override bindViews to find their own views and append content with
        // addContentView, so the containers above must be assigned before this call.
        bindViews(root);
        this.inflated = true;
        return root;
    }

    public final void addContentView(View child) {
        contentContainer.addView(child);
    }

    /**
     * Looks up the profile row widgets and the blue line. An override must call super so these
     * fields are set before bindFeed uses them.
     */
    public void bindViews(View root) {
        profileView = root.findViewById(R.id.feed_profile);
        avatarView = (ImageView) profileView.findViewById(R.id.feed_detail_user_avatar);
        timeView = (TextView)profileView.findViewById(R.id.item_feed_time);
        nameView = (TextView) profileView.findViewById(R.id.feed_detail_user_name);
        positionView = (TextView) profileView.findViewById(R.id.feed_detail_user_position);
        companyView = (TextView) profileView.findViewById(R.id.feed_detail_user_company);
        addFriendButton = (TextView)profileView.findViewById(R.id.btn_add_friend);
        sentView = (TextView)profileView.findViewById(R.id.sent);
        progressBar = (ProgressBar)profileView.findViewById(R.id.progress);
        btnLayout = (RelativeLayout)profileView.findViewById(R.id.btn_layout);

        blueLine = (ImageView)root.findViewById(R.id.feed_detail_blue_line);
    }

    @Override
    public void bindFeed(Feed feed) {
        if(inflated) {
            // The parameter is only checked for null here; everything rendered below comes from
            // the feed given to the constructor.
            if(feed == null || feed.getEntity() == null) {
                profileView.setVisibility(View.GONE);
                return;
            }

            final FeedEntity entity = this.feed.getEntity();
            if(!this.feed.isShowProfile()) {
                profileView.setVisibility(View.GONE);
            } else {
                profileView.setVisibility(View.VISIBLE);
                profileView.setOnClickListener(this);

                // Avatar, company and position are filled only when the owner's identity type is
                // not 2; otherwise those views keep their layout content.
                if(UiUtil.getIdentityType(entity.getOwnerid()) != 2) {
                    ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView, ImageOptions.avatarWithHandlerOptions);
                    companyView.setText(entity.getCompany());
                    // Department and title are joined with a single space into one position line.
                    String s = StringFormatUtil.join(" ", new String[] {entity.getDepartment(), entity.getTitle()});
                    positionView.setText(s);
                }
                timeView.setText(this.feed.getFormatedShowTime());              //时间


                String name = entity.getName();
                nameView.setText(name);           //姓名
                onPositionClicked(this.profileStatus);                 //好友/非好友属性
            }

            //获取动态的标签
            List taglist = FeedTagDao.queryFeedTags(activity, this.feed.getFeedId(), this.feed.getUserId());
            Logger.debug("taglist=" + taglist.toString());
            // The tag strip is shown only when the tags stored for this feed id and user id are
            // non-empty.
            if(taglist == null || taglist.size() == 0 ) {
                refResourceLayout.setVisibility(View.GONE);
            } else {
                refResourceLayout.setVisibility(View.VISIBLE);
                tagsEditor.setTags(taglist);
            }

            addFriendButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onPositionClicked(int type) {
        // Only these two visibilities change here; the progress bar that onClick shows is left as
        // it is.
        if(type==-1) {
            addFriendButton.setVisibility(View.VISIBLE);
            sentView.setVisibility(View.GONE);
        } else if(type == 1) {
            addFriendButton.setVisibility(View.GONE);
            sentView.setVisibility(View.VISIBLE);
        } else {
            addFriendButton.setVisibility(View.GONE);
            sentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a handler no click does anything, not even the sending state for add friend.
        if(feedListener == null) {
            return;
        }

        if(v.getId() == R.id.feed_profile) {
            feedListener.onOpenProfile(feed);
        } else if (v.getId() == R.id.btn_add_friend) {
            // Once the request is handed to the handler, the button and sent label are hidden and
            // the progress bar is shown as the sending state.
            feedListener.preAddFriend(activity, btnLayout, feed);
            progressBar.setVisibility(View.VISIBLE);
            sentView.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.GONE); //显示发送中
        }
    }

    @Override
    public void refreshView() {
    }
}

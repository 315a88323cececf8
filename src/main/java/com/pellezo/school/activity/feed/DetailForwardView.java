/*
 * Renders a feed that shares a link or reposts another feed: the poster's own text on top and,
 * below it, a card for the link or the original feed. bindViews inflates the forward template and
 * appends it to the base header's content area. bindFeed first runs the base profile and tag
 * binding, then chooses what to show by the entity type and, for reposts, by the type of the
 * source feed's entity. Helper binders fill the card's title, text, location and image. Clicks on
 * the card and image are handled here before falling back to the base handler.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.LinkEntity;
import com.pellezo.school.model.entity.NewsEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.view.ListMovementMethod;

/**
 * 功能: 转发内容
 */
@SuppressWarnings("ALL")
public class DetailForwardView extends BaseDetailView {
    protected TextView contentText;
    private TextView locationText;
    private TextView newsTitleText;
    private ImageView imageView;
    private TextView wordText;

    private ImageView videoPlayIcon;
    private RelativeLayout imageLayout;

    /**
     * Forward template inflated in bindViews; every widget field above points into it.
     */
    private View forwardView;
    private Context context;
    private LinearLayout forwardContainer;
    public DetailForwardView(Activity activity, Feed feed, FriendFeedActionHandler listener) {
        super(activity, feed, listener);
    }

    @Override
    public final void bindViews(View root) {
        super.bindViews(root);
        context = root.getContext();
        forwardView = LayoutInflater.from(context).inflate(R.layout.feed_detail_template_forward, null);

        contentText = (TextView) forwardView.findViewById(R.id.feed_detail_content);
        forwardContainer = (LinearLayout) forwardView.findViewById(R.id.feed_detail_fw);
        imageLayout = (RelativeLayout) forwardView.findViewById(R.id.feed_detail_layout_image);
        newsTitleText = (TextView) forwardView.findViewById(R.id.feed_detail_fw_news_title);
        wordText = (TextView) forwardView.findViewById(R.id.feed_detail_fw_word);
        imageView = (ImageView) forwardView.findViewById(R.id.feed_detail_fw_image);
        locationText = (TextView) forwardView.findViewById(R.id.feed_detail_fw_location);
        videoPlayIcon = (ImageView)forwardView.findViewById(R.id.fw_video_play);
        addContentView(forwardView);
    }



    @Override
    public final void bindFeed(Feed feed) {
        super.bindFeed(feed);
        // The card and content start visible, and the card click listener is set on every bind;
        // the branches below hide parts as needed.
        forwardContainer.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        FeedEntity entity = this.feed.getEntity();
        forwardContainer.setOnClickListener(this);

        //渲染转发内容
        if(entity instanceof LinkEntity) {
            LinkEntity linkEntity = (LinkEntity) entity;

            //绑定转发内容部分
            if(TextUtils.isEmpty(linkEntity.getLinkTitle())) { // normal_link
                contentText.setText(new StringBuilder(String.valueOf(linkEntity.getContent())).append(" ").append(linkEntity.getLinkUrl()).toString());

                //不需要显示转发部分
                forwardContainer.setVisibility(View.GONE);
            } else {
                // A titled link keeps its content text and shows the title, description and image
                // in the card.
                contentText.setText(linkEntity.getContent());
                contentText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});
                bindLinkEntity((LinkEntity)entity);
            }
            ListMovementMethod.applyTo(contentText);

        } else if(entity instanceof ForwardEntity) {    //转发类型
            // The repost text comes from the entity's span builder, given the forward word.
            CharSequence content = entity.getForwardSpanText(((ForwardEntity) entity).getForwardWord());

            contentText.setText(content);
            ListMovementMethod.applyTo(contentText);
            contentText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(500)});

            final Feed sourceFeed = ((ForwardEntity) entity).getSourceFeed();
            // With no source feed or an empty feed id, the card shows only the deleted notice and
            // binding stops, leaving the title and image in their layout state.
            if(sourceFeed == null || TextUtils.isEmpty(sourceFeed.getFeedId())) {       // 原动态已被删除，或不存在
                wordText.setText(R.string.feed_already_deleted);
                wordText.setVisibility(View.VISIBLE);
                return;
            }

            FeedEntity sourceEntity = sourceFeed.getEntity();
            if(sourceEntity instanceof LinkEntity) {
                LinkEntity linkEntity = (LinkEntity) sourceEntity;
                // An untitled source link shows its bare URL as the card text, made clickable
                // through ListMovementMethod.
                if(TextUtils.isEmpty(linkEntity.getLinkTitle())) {
                    newsTitleText.setVisibility(View.GONE);
                    wordText.setText(linkEntity.getLinkUrl());  // 纯文本含有链接
                    wordText.setVisibility(View.VISIBLE);
                    ListMovementMethod.applyTo(wordText);
                } else {
                    bindLinkEntity((LinkEntity)sourceEntity);
                }
            } else if(sourceEntity instanceof ImageEntity) {
                bindTextEntity((ImageEntity) sourceEntity);
                bindImage(((ImageEntity) sourceEntity).getImage(), 1);
            } else if(sourceEntity instanceof TextEntity) {
                bindTextEntity((TextEntity)sourceEntity);
            } else if(sourceEntity instanceof NewsEntity) {
                // News cards hide the title or description line when that value is empty, and they
                // use the same image size index as images.
                NewsEntity newsEntity = (NewsEntity) sourceEntity;
                newsTitleText.setText(newsEntity.getNewsTitle());
                newsTitleText.setVisibility(TextUtils.isEmpty(newsEntity.getNewsTitle()) ? View.GONE : View.VISIBLE);
                wordText.setText(newsEntity.getNewsDesc());
                wordText.setVisibility(TextUtils.isEmpty(newsEntity.getNewsDesc()) ? View.GONE : View.VISIBLE);
                bindImage(newsEntity.getNewsImage(), 1);
            }
        }
    }




    /**
     * Fills the card from a link's title, description and image. An empty title or description
     * hides its line, and the image uses size index 2.
     */
    private void bindLinkEntity(LinkEntity entity) {
        newsTitleText.setText(entity.getLinkTitle());
        newsTitleText.setVisibility(TextUtils.isEmpty(entity.getLinkTitle()) ? View.GONE : View.VISIBLE);
        wordText.setText(entity.getLinkDesc());
        wordText.setVisibility(TextUtils.isEmpty(entity.getLinkDesc()) ? View.GONE : View.VISIBLE);
        bindImage(entity.getLinkImage(), 2);
    }

    private void bindTextEntity(TextEntity textEntity) {
        newsTitleText.setVisibility(View.GONE);
        String sourceName = StringFormatUtil.formatName(textEntity.getName());
        String sourceContent = StringFormatUtil.formatContent((CharSequence)textEntity.getContent());
        // The owner's name is wrapped in a custom tag whose name carries the owner id, and
        // Html.fromHtml hands that tag to MyTagHandler. For owner 42 named Li with content hi, the
        // markup is <body><us_42>Li</us_42> : hi</body>.
        Spanned spanned = Html.fromHtml(String.format("<body><us_%s>%s</us_%s> : %s</body>", textEntity.getOwnerid(), sourceName,
                textEntity.getOwnerid(), sourceContent), null, MyTagHandler.getInstance());
        wordText.setTextColor(context.getResources().getColor(R.color.font_black_3));
        wordText.setText(ListMovementMethod.wrapSpans(spanned));
        ListMovementMethod.applyTo(wordText);
        wordText.setVisibility(View.VISIBLE);

        FeedEntity.FeedGeo geo = textEntity.getGeo();
        // The location line is hidden when the geo is missing or empty; otherwise it shows the
        // address and is clickable.
        if(geo == null || geo.isEmpty()) {
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(geo.getAddress());
            locationText.setOnClickListener(this);
        }
    }

    /**
     * Shows an image at the chosen size index, or hides the image view when there is none. On the
     * shown path the video play icon is hidden.
     */
    private void bindImage(FeedEntity.FeedImage image, int sizeIndex) {
        if(image == null || image.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        // The URL is stored as the view's tag, and onClick passes this view to the handler's
        // onImageClick.
        imageView.setTag(image.getBestUrl(sizeIndex));
        ImageLoader.getInstance().displayImage(image.getBestUrl(sizeIndex), imageView, ImageOptions.defaultPicOptions,
                FeedTypeUtil.createImageLoader(context, imageLayout, imageView, image.getSimgWidth(), image.getSimgHeight()));
        videoPlayIcon.setVisibility(View.GONE);
        imageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A tap on the card opens the source feed and a tap on the image goes to onImageClick;
        // each needs a non-null handler. Ids not matched here, such as the profile row and the
        // add-friend button, go to the base class.
        if (v.getId() == R.id.feed_detail_fw) { // 打开对应的动态
            if (this.feedListener != null) {
                this.feedListener.onOpenSource(feed);
            }
        } else if (v.getId() == R.id.feed_detail_fw_image) {
            if (feedListener != null) {
                feedListener.onImageClick(v);
            }
        } else if (v.getId() == R.id.feed_detail_fw_location) {
            if (feedListener != null) {
                TextEntity entity = (TextEntity)((ForwardEntity) feed.getEntity()).getSourceFeed().getEntity();
                entity.getGeo();
            }
        } else {
            super.onClick(v);
        }
    }


}

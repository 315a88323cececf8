/*
 * Renders a plain text feed, optionally with an image and a location, below the base detail
 * header. bindViews inflates the normal template into the header's content area. bindFeed runs the
 * base binding and then sets the HTML content, the image and the location. Image clicks go to the
 * handler's onImageClick, and other ids fall back to the base class.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.feed.FriendFeedActionHandler;
import com.pellezo.school.feed.MyTagHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.Logger;
import com.pellezo.school.view.ListMovementMethod;

@SuppressWarnings("ALL")
public class DetailNormalView extends BaseDetailView {
    protected TextView contentText;
    protected ImageView imageView;
    protected TextView urlText;
    private LinearLayout rootLayout;
    protected TextView locationText;
    protected View normalView;
    Context context;
    protected ViewGroup imageLayout;
    ImageView videoPlayIcon;

    public DetailNormalView(Activity activity, Feed feed, int profileStatus, FriendFeedActionHandler listener) {
        super(activity, feed, profileStatus, listener);
    }

    @Override
    public final void bindViews(View root) {
        super.bindViews(root);
        context = root.getContext();
        normalView = LayoutInflater.from(root.getContext()).inflate(R.layout.feed_detail_template_normal, null);
        rootLayout = (LinearLayout) normalView.findViewById(R.id.template_root);
        imageLayout = (ViewGroup)normalView.findViewById(R.id.feed_detail_image_layout);
        contentText = (TextView) normalView.findViewById(R.id.feed_detail_content);
        imageView = (ImageView) normalView.findViewById(R.id.feed_detail_content_image);
        urlText = (TextView) normalView.findViewById(R.id.feed_detail_url);
        locationText = (TextView) normalView.findViewById(R.id.feed_detail_location);
        videoPlayIcon = (ImageView)normalView.findViewById(R.id.video_play);

        addContentView(normalView);
    }

    @Override
    public final void bindFeed(Feed feed) {
        super.bindFeed(feed);
        // The entity is cast to TextEntity, so this view only accepts feeds whose entity is a
        // TextEntity or one of its subtypes; any other type throws ClassCastException.
        TextEntity entity = (TextEntity) feed.getEntity();

        contentText.setVisibility(View.VISIBLE);
        // The filter is set before the text, so the displayed content is capped at 500 characters.
        contentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        // Newlines become <br> tags because Html.fromHtml treats raw newlines as spaces; for
        // example, "a\nb" becomes <body>a\n <br>b</body> and shows a and b on two lines. Custom
        // tags go to MyTagHandler.
        Spanned spanned = Html.fromHtml(String.format("<body>%s</body>", entity.getContent().replace("\n", "\n <br>")), null, MyTagHandler.getInstance());
        contentText.setText(ListMovementMethod.wrapSpans(spanned));
        ListMovementMethod.applyTo(contentText);

        if (entity instanceof ImageEntity) {     //获取图片相关内容
            FeedEntity.FeedImage image = ((ImageEntity) entity).getImage();
            // Nothing image-related is shown when the image is missing or empty, but the video
            // play icon is hidden for every ImageEntity.
            if (image != null && !image.isEmpty()) {
                imageLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Logger.debug("image.getImageUrl=" + image.getImageUrl());
                // Size index 0 is loaded into the view, while the view's tag holds the index 1
                // URL, which travels with the view to onImageClick.
                ImageLoader.getInstance().displayImage(image.getBestUrl(0), imageView, ImageOptions.defaultPicOptions,
                        FeedTypeUtil.createImageLoader(context, imageLayout, imageView, image.getSimgWidth(), image.getSimgHeight()));
                Logger.debug("image.getBestUrl(1)=" + image.getBestUrl(1));
                imageView.setTag(image.getBestUrl(1));
                imageView.setOnClickListener(this);
            }
            videoPlayIcon.setVisibility(View.GONE);
        }

        // This method only makes the location line visible and never hides it, so the line keeps
        // its layout visibility when the geo is missing or empty.
        if(entity.getGeo() == null || entity.getGeo().isEmpty()) {
            //  不显示地理位置
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(entity.getGeo().getAddress());
            locationText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Image taps need a non-null handler. Ids not matched here, such as the profile row and
        // the add-friend button, go to the base onClick.
        switch (v.getId()) {
            case R.id.feed_detail_content_image:
                if (feedListener != null) {
                    feedListener.onImageClick(v);
                }
                break;
            case R.id.feed_detail_location:
                if (feedListener != null) {
                    TextEntity entity = (TextEntity) feed.getEntity();
                    entity.getGeo();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}

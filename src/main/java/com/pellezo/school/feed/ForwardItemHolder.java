/*
 * Binds a forward row. The shared header comes from the feed's entity, and the body is the forward
 * text with spans built by the ForwardEntity. The name and avatar share one click listener built
 * from that entity.
 */
package com.pellezo.school.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.view.ListMovementMethod;

public final class ForwardItemHolder extends CommentHolderBase {
    final CommentListAdapter adapter;
    Context          context;
    TextView         contentView;
    
    public ForwardItemHolder(CommentListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }
    
    @Override
    public final View createView(LayoutInflater layoutInflater) {
        context = layoutInflater.getContext();
        return layoutInflater.inflate(R.layout.item_forward, null);
    }

    @Override
    public final void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.comment_item_content);
    }

    @Override
    public final void bindItem(Object obj) {
        final Feed feed = (Feed) obj;
        FeedEntity entity = feed.getEntity();
        bindUserInfo(entity.getAvatar(), entity.getName(), entity.getCompany(),
                entity.getTitle(), String.valueOf(entity.getTime()));
        // The same entity is read again as a ForwardEntity, so a feed with any other entity type
        // throws ClassCastException here.
        ForwardEntity forwardEntity = (ForwardEntity) feed.getEntity();
        CharSequence forwardSpanText = forwardEntity.getForwardSpanText(forwardEntity
                .getForwardWord());
        this.contentView.setText(forwardSpanText);
        ForwardOwnerClickListener listener = new ForwardOwnerClickListener(this, entity);
        this.avatarView.setOnClickListener(listener);
        this.nameView.setOnClickListener(listener);
        // applyTo runs after setText, on the text that already holds the forward spans.
        ListMovementMethod.applyTo(this.contentView);
    }
}

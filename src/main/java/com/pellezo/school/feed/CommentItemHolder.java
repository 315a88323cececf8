/*
 * Binds a comment row. The shared header is filled from the comment's owner, and the comment text
 * is escaped and rendered as HTML through MyTagHandler. Reply comments (type 2) get a reply label
 * and a custom tag carrying the target owner. The name and avatar share one click listener built
 * from the comment.
 */
package com.pellezo.school.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.view.ListMovementMethod;

public final class CommentItemHolder extends CommentHolderBase {
    final CommentListAdapter adapter;
    Context          context;
    TextView         contentView;
    
    public CommentItemHolder(CommentListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }
    
    @Override
    public final View createView(LayoutInflater layoutInflater) {
        // The context is captured here because bindItem needs it to read string resources.
        context = layoutInflater.getContext();
        return layoutInflater.inflate(R.layout.item_comment, null);
    }

    @Override
    public final void initViews(View view) {
        contentView = (TextView) view.findViewById(R.id.comment_item_content);
    }
    
    @Override
    public final void bindItem(Object obj) {
        final Comment comment = (Comment) obj;
        bindUserInfo(comment.getOwnerHeadUrl(), comment.getOwnerName(), comment.getCompany(),
                comment.getPosition(), comment.getCreateTimeView());
        contentView.setText(comment.getContentShowText());
        final String convertContent;
        // In the escape chain below, & is replaced first. Replacing it later would turn the
        // entities made for quotes and brackets into &amp;-prefixed sequences.
        final String content = comment.getContent();
        // Ampersands, quotes, tabs and angle brackets are escaped so Html.fromHtml shows user text literally.
        // A tab becomes two non-breaking spaces, and null content becomes empty.
        convertContent = content == null ? "" : content.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;").replace("\t", "&nbsp;&nbsp;").replace("<", "&lt;").replace(">", "&gt;");
        Spanned fromHtml;
        // Type 2 comments are formatted as replies. Example: label "R", owner "42", target name
        // "Ann" and content "hi" give <body>R <us_42>Ann</us_42> : hi</body>, and Html.fromHtml
        // passes the unknown us_42 tag to MyTagHandler. The target name is HTML-encoded first, but
        // the owner is inserted as is.
        if (comment.getType() == 2) {
            final String rely = this.context.getString(R.string.rely);
            final String replyTargetName = comment.getReplyTargetName() == null ? null : TextUtils.htmlEncode(comment.getReplyTargetName());
            final String replyTargetOwner = comment.getReplyTargetOwner();
            
            fromHtml = Html.fromHtml(
                    String.format("<body>%s <us_%s>%s</us_%s> : %s</body>", new Object[] { rely, replyTargetOwner, replyTargetName, replyTargetOwner, convertContent }),
                    null, MyTagHandler.getInstance());
        } else {
            fromHtml = Html.fromHtml(String.format("<body>%s</body>", new Object[] { convertContent }),
                    null, MyTagHandler.getInstance());
        }
        // This replaces the plain text set earlier from getContentShowText.
        this.contentView.setText(ListMovementMethod.wrapSpans(fromHtml));
        ListMovementMethod.applyTo(this.contentView);
        // One listener instance serves both the name and the avatar, so a tap on either acts on
        // the same comment.
        CommentOwnerClickListener listener = new CommentOwnerClickListener(this, comment);
        this.nameView.setOnClickListener(listener);
        this.avatarView.setOnClickListener(listener);
    }
}

/*
 * Dialog that builds the feed action menu and stores the share row and icon views on the owning
 * FeedShareMenu, where ShareIconAnimationListener later reads them. Each option gets a
 * FeedShareMenu$ShareClickListener with an index, the feed and this dialog. A tap on the backdrop
 * or the cancel entry dismisses the dialog.
 */
package com.pellezo.school.activity.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;

/**
 * Bottom menu for a feed with optional read rows, forward and four share targets. The share row is
 * hidden for feed types 0 and 1.
 */
final class ShareMenuDialog extends Dialog {
	private final Feed feed;
	final FeedShareMenu menu;
	private final boolean showRead;

	ShareMenuDialog(FeedShareMenu feedShareMenu, Context context, int theme, boolean showRead, Feed feed) {
		super(context, R.style.Dialog_No_Board);
		this.menu = feedShareMenu;
		this.showRead = showRead;
		this.feed = feed;
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_detail_more);
		// A tap on the all_root view closes the dialog.
		findViewById(R.id.all_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is then set to the full screen width in pixels.
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		DisplayMetrics metrics = new DisplayMetrics();
		params.width = JwApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		window.setAttributes(params);
		// Both read rows show only when showRead is true.
		findViewById(R.id.read_temp).setVisibility(this.showRead ? View.VISIBLE : View.GONE);
		findViewById(R.id.bottom_readset_temp).setVisibility(this.showRead ? View.VISIBLE : View.GONE);
		// Inflates the ViewStub once per onCreate, giving the layout that holds the share row and
		// the cancel and forward entries.
		View QQView = ((ViewStub) findViewById(R.id.root)).inflate();
		// menuLayout is shared through the menu, so its visibility tells the animation listener
		// whether the icons were set.
		this.menu.menuLayout = ((LinearLayout) QQView.findViewById(R.id.share_root));
		this.menu.menuLayout.setBackgroundResource(R.drawable.share_bg);
		QQView.findViewById(R.id.menu_root_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Forward, index 5, is offered for every feed type.
		QQView.findViewById(R.id.share_forward).setOnClickListener(new FeedShareMenu$ShareClickListener(this.menu, 5, this.feed, this));
		// For types 0 and 1 the row is hidden, and the method returns before the four share views
		// are looked up, so this dialog does not set those menu fields.
		if ((this.feed != null) && ((this.feed.getType() == 0) || (this.feed.getType() == 1))) {
			this.menu.menuLayout.setVisibility(View.GONE);
			return;
		}
		// The four share entries get indices 0 to 3 in this order; forward uses 5, so index 4 is
		// not assigned here.
		this.menu.shareWeixinView = ((TextView) QQView.findViewById(R.id.share_renren));
		this.menu.shareWeixinView.setOnClickListener(new FeedShareMenu$ShareClickListener(this.menu, 0, this.feed, this));
		this.menu.shareMomentsView = ((TextView) QQView.findViewById(R.id.share_sns));
		this.menu.shareMomentsView.setOnClickListener(new FeedShareMenu$ShareClickListener(this.menu, 1, this.feed, this));
		this.menu.shareQqView = ((TextView) QQView.findViewById(R.id.share_pengyouquan));
		this.menu.shareQqView.setOnClickListener(new FeedShareMenu$ShareClickListener(this.menu, 2, this.feed, this));
		this.menu.shareWeiboView = ((TextView) QQView.findViewById(R.id.share_weixin));
		this.menu.shareWeiboView.setOnClickListener(new FeedShareMenu$ShareClickListener(this.menu, 3, this.feed, this));
	}
}

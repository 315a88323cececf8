/*
 * Builds a friend-list row entirely in code: a white RelativeLayout root with a fixed-size avatar
 * box at the left, an optional attention view at the right, and a content view between them.
 * Subclasses supply the content and attention views through two factory methods that the
 * constructor calls. Clicks on the avatar box or attention view are forwarded, with the holder's
 * current data, to listeners set from outside.
 */
package com.pellezo.school.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellezo.school.R;
import com.pellezo.school.view.RoundedImageView;

public abstract class CommonHolder<T> implements View.OnClickListener{

	public RelativeLayout root;
	protected RoundedImageView avatarView;		
	protected ImageView vipIcon;
	protected RelativeLayout avatarContainer;
	protected RelativeLayout attentionView;
	protected LinearLayout contentView;
	protected T data;
	protected int mode;
	protected LayoutInflater inflater;
	protected Context context;
	private int margin;
	private IconClickListener<T> iconClickListener;
	private OperationClickListener<T> operationClickListener;
	
	public CommonHolder(Context context, T data, int mode){
		this.context = context;
		this.data = data;
		// mode is stored before the factory methods run, so subclasses can read it inside them.
		this.mode = mode;
		this.inflater = LayoutInflater.from(this.context);
		this.root = new RelativeLayout(this.context);
		root.setBackgroundColor(Color.WHITE);
		margin = context.getResources().getDimensionPixelSize(R.dimen.Friends_list_item_margin);
		// Right padding is half the margin, e.g. a margin of 16 px gives padding 16, 16, 8, 16.
		root.setPadding(margin, margin, margin / 2, margin);
		//头像
		RelativeLayout.LayoutParams avatarLP = null;
		//头像布局
		RelativeLayout avatarContainer = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams  containerLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		avatarView = new RoundedImageView(this.context);
		avatarView.setScaleType(ScaleType.CENTER_CROP);
		containerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarContainer.addView(avatarView, containerLP);
		vipIcon = new ImageView(this.context);
		vipIcon.setScaleType(ScaleType.CENTER_INSIDE);
		vipIcon.setImageResource(R.drawable.v);
		RelativeLayout.LayoutParams vipIconLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		vipIconLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vipIconLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		avatarContainer.addView(vipIcon, vipIconLP);
		
		this.avatarContainer = avatarContainer;
		if(this.avatarContainer != null){
			// Ids 1 and 2 let the content view be placed with RIGHT_OF and LEFT_OF relative to
			// these views.
			this.avatarContainer.setId(1);
			int width = context.getResources().getDimensionPixelSize(R.dimen.Friends_icon_width_height);
			avatarLP = new RelativeLayout.LayoutParams(width, width);
			avatarLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			this.avatarContainer.setOnClickListener(this);
			root.addView(this.avatarContainer, avatarLP);
		}		
		// The factory methods run inside this constructor, before the subclass constructor body
		// and its field initializers. Any subclass field they assign must therefore have no
		// initializer, or it is overwritten afterwards.
		attentionView = createAttentionView();
		if(attentionView != null){	
			attentionView.setId(2);
			RelativeLayout.LayoutParams attentLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(attentionView != null){			
				// The attention view keeps its own width and height if it already has layout
				// params; otherwise it wraps its content.
				ViewGroup.LayoutParams lp = attentionView.getLayoutParams();
				if(lp != null){
					attentLP = new RelativeLayout.LayoutParams(lp.width, lp.height);
				} else {
					attentLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				attentLP.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			attentLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			attentionView.setGravity(Gravity.CENTER);
			attentionView.setOnClickListener(this);
			root.addView(attentionView, attentLP);
		}		
		contentView = createContentView();
		if(contentView != null){
			RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
					                                     RelativeLayout.LayoutParams.MATCH_PARENT);
			// Without an attention view the content view is bounded only on the left and may reach
			// the right edge.
			if(attentionView != null){
				contentLP.addRule(RelativeLayout.LEFT_OF, attentionView.getId());
			}
			contentLP.addRule(RelativeLayout.RIGHT_OF, avatarContainer.getId());
			contentLP.leftMargin = margin;
			root.addView(contentView, contentLP);		
		}
		
	}
	
	/**
	 * Called when a holder is reused, so later clicks report the new item.
	 */
	public final void setData(T data){
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so only the two views registered in the constructor
		// dispatch; a missing listener makes the click a no-op.
		if(v == avatarContainer){
			if(iconClickListener != null){
				iconClickListener.onIconClick(data);
			}
		} else if(v == attentionView){
			if(operationClickListener != null){
				operationClickListener.onOperationClick(data);
			}
		}
	}

    protected abstract LinearLayout createContentView();
    
    protected abstract RelativeLayout createAttentionView();

	public final void setIconClickListener(IconClickListener<T> listener){
		this.iconClickListener = listener;
	}

	public final void setOperationClickListener(OperationClickListener<T> listener){
		this.operationClickListener = listener;
	}
}

/*
 * Fills a CommonHolder row for one BaseUser. The content area is inflated from a layout with name,
 * industry icon, title, company, school and year views, and an attention area with icon and text
 * is built only when mode is 2. The adapter calls the public setters on each bind. Every setter
 * except setAttentState skips a view that is absent.
 */
package com.pellezo.school.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class FriendHolder extends CommonHolder<BaseUser>{
	
	
	private TextView nameView, companyView;
	private TextView titleView, schoolView;
	private TextView yearView;
	private ImageView industryIcon;	
	private ImageView  attentIcon;
	private TextView attentText;

	public FriendHolder(Context context, BaseUser data, int mode) {
		super(context, data, mode);
	}

	@Override
	protected final LinearLayout createContentView() {
		// Inflated with no parent, the view carries no layout params, so CommonHolder places it
		// with its own wrap-width, match-height params.
		LinearLayout view = (LinearLayout)RelativeLayout.inflate(this.context, R.layout.friends_list_item_content,null);
		nameView = (TextView)view.findViewById(R.id.friends_item_name);
		industryIcon = (ImageView)view.findViewById(R.id.friends_item_industry);
		titleView = (TextView)view.findViewById(R.id.friends_item_title);
		companyView = (TextView)view.findViewById(R.id.friends_item_company);
		schoolView = (TextView)view.findViewById(R.id.friends_item_school);
	    yearView = (TextView)view.findViewById(R.id.friends_item_year);
        
		return view;
	}

	@Override
	protected final RelativeLayout createAttentionView() {
		// For any mode other than 2 this returns null, and CommonHolder lays out the row without
		// an attention area.
		RelativeLayout attentionView = null;
		if(mode ==2 ){
			// The wrapper has no layout params, so CommonHolder gives it wrap-content size and
			// centres it vertically.
			attentionView = new RelativeLayout(this.context); 
			View attView = inflater.inflate(R.layout.layout_attent_state, null);
			RelativeLayout.LayoutParams attentionLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
			attentionView.addView(attView, attentionLP);
			attentIcon = (ImageView)attView.findViewById(R.id.attent_icon);
			attentText = (TextView)attView.findViewById(R.id.attent_text);
		}
		return attentionView;
	}

	/**
	 * 
	 * @param url
	 */
	public final void loadAvatar(String url) {
		if(avatarView != null){
			// The shared ImageLoader loads the image asynchronously with the avatar display
			// options.
			ImageLoader.getInstance().displayImage(url, avatarView, ImageOptions.avatarOptions);
		}
	}
	
	/**
	 * 是否是vip
	 * @param isVip
	 */
	public final void setVip(boolean isVip){
		if(this.vipIcon != null){
			if(isVip){
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so the avatar box layout
				// does not change.
				vipIcon.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 用户名
	 * @param name
	 */
	public final void setName(String name){
		if(nameView != null){
			nameView.setText(name);
		}
	}
	
	/**
	 * 头衔
	 * @param title
	 */
	public final void setTitle(String title){
		if(titleView != null){
			titleView.setText(title);
		}
	}
	
	/**
	 * 行业图标
	 * @param industry
	 */
	public final void setIndustry(String industry){
		if(industryIcon != null){
			// The icon resource comes from UiUtil.getDegreeIcon for the industry string.
			industryIcon.setImageResource(UiUtil.getDegreeIcon(industry));
		}
	}
	
	/**
	 * 入学年份
	 * @param edu
	 */
	public final void setYear(Education edu){
	    if(this.yearView != null){
		    // The start time is epoch milliseconds in a string, and a non-numeric value throws
		    // NumberFormatException. It shows as a two-digit year in the default time zone, e.g.
		    // any instant in a year ending in 09 gives 09级. With no education or no start time
		    // the text is cleared.
		    if(edu != null && !TextUtils.isEmpty(edu.getStartTime())){
		    	long millseconds = Long.parseLong(edu.getStartTime());
		    	SimpleDateFormat sdf = new SimpleDateFormat("yy");
		    	String year = String.valueOf(sdf.format(new Date(millseconds)));
		        this.yearView.setText(year+"级");
		    } else {
		        this.yearView.setText("");
		    }
		}
	}
	
	/**
	 * 公司信息
	 * @param company
	 */
	public final void setCompany(String company){
		if(companyView != null){
			if(TextUtils.isEmpty(company)){
				// GONE removes the company line from the layout, so it takes no space.
				companyView.setVisibility(View.GONE);
			} else {
				companyView.setVisibility(View.VISIBLE);
				companyView.setText(company);
			}
		}
	}
	
	/**
	 * 学校信息
	 * @param school
	 */
	public final void setSchool(String school){
		if(schoolView != null){
			// A null school, as passed when no education matches, clears the text.
			schoolView.setText(school);
		}
	}
	
	/**
	 * 关注状态
	 * @param state
	 */
	public final void setAttentState(int state){
		// Needs a mode 2 holder, since the icon and text views exist only then. 3 uses
		// profile_attent_mutual, 1 uses profile_attent_cancel, and 2 and -1 use
		// profile_attent_add. Any other value leaves both views unchanged.
		switch (state) {
		case 3:
			attentIcon.setImageResource(R.drawable.wo_huweihaoyou);
			attentText.setText(context.getResources().getString(R.string.profile_attent_mutual));
			break;
		case 1:
			attentIcon.setImageResource(R.drawable.wo_yiguanzhu);
			attentText.setText(context.getResources().getString(R.string.profile_attent_cancel));
			break;
			
		case 2:
		case -1:
			attentIcon.setImageResource(R.drawable.wo_jiaguanzhu);
			attentText.setText(context.getResources().getString(R.string.profile_attent_add));
			break;
		}
	}
}

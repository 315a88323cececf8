/*
 * Shows BaseUser rows as FriendHolder views and handles row clicks on the owning ListView.
 * bindHolder fills each holder from its user and takes school and year from the education that
 * UiUtil matches against the current user's list. onItemClick turns a list position into either
 * the new-friends screen or a profile screen. setListView is optional and only used after opening
 * the new-friends screen.
 */
package com.pellezo.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellezo.school.activity.friends.IncrementFriendsActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.adapter.holder.CommonHolder;
import com.pellezo.school.adapter.holder.FriendHolder;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.UiUtil;

public class FriendsAdapter extends BaseFriendsAdapter
                            implements AdapterView.OnItemClickListener  {


    private User currentUser;
    private ListView listView;
    Activity activity;

    public FriendsAdapter(Activity act) {
        super(act);
        this.activity = act;
    }
    
    public final void setCurrentUser(User user){
    	this.currentUser = user;
    }
    
    public final void setListView(ListView listView){
    	this.listView = listView;
    }


    /**
     * @see com.pellezo.school.adapter.BaseFriendsAdapter#findHolder(android.view.View)
     */
    @Override
    protected final CommonHolder findHolder(View convertView) {
    	// The tag is cast to FriendHolder; a view without a tag gives null, so the base class
    	// builds a new holder.
    	return convertView != null ? (FriendHolder)convertView.getTag() : null;
    }

    /**
     * @see com.pellezo.school.adapter.BaseFriendsAdapter#newHolder(java.lang.Object, int)
     */
    @Override
    protected final CommonHolder newHolder(Object item, int type) {
    	BaseUser data = (BaseUser)item;
	    // The adapter's viewType becomes the holder's mode; FriendHolder adds its attention view
	    // only for mode 2.
	    FriendHolder holder = new FriendHolder(context, data, type);
	    return holder;
    }

    /**
     * @see com.pellezo.school.adapter.BaseFriendsAdapter#bindHolder(com.pellezo.school.adapter.holder.CommonHolder, java.lang.Object, int)
     */
    @Override
    protected final void bindHolder(CommonHolder holder, Object item, int pisition) {
	    FriendHolder fHolder = (FriendHolder)holder;
	    BaseUser user = (BaseUser)item;

	    if(fHolder != null && user != null){
    		Education matchEdu = null;
    		if(user != null){
    			// currentUser is dereferenced here, so setCurrentUser must be called before rows
    			// are bound. Without a matching education, school and year are cleared.
    			matchEdu = UiUtil.getMatchingEducation(currentUser.getEducationList(),
    					                               user.getEducationList());
    		}
	    	fHolder.setName(user.getDisplayName());
	    	if(matchEdu != null){		    		
	    		fHolder.setSchool(matchEdu.getSchool());
	    		fHolder.setYear(matchEdu);
	    	} else {
	    		fHolder.setSchool(null);
	    		fHolder.setYear(null);
	    	}
	    	fHolder.setCompany(user.getCompany());		    	
	    	fHolder.loadAvatar(user.getAvatar());
	    	fHolder.setVip(user.isVip());
	    	fHolder.setIndustry(user.getIndustry());
	    	fHolder.setTitle(user.getTitle());
	    	
	    	// Fresh listeners are attached on every bind, replacing those on a reused holder.
	    	fHolder.setIconClickListener(new FriendIconClickListener(this));
	    	
	    	fHolder.setOperationClickListener(new FriendOperationClickListener(this));
	    	
	    }
    }

	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		BaseUser user = null;
		// Any exception, such as the index -2 from a click at position 0 with the header shown, is
		// caught and ignored, so such a click does nothing.
		try{
		    // Click positions run one ahead of adapter positions. With the header, 1 is the header
		    // and 3 maps to items.get(1). Without it, 1 maps to items.get(0).
		    if(showHeader){
		    	if(position == 1){
				    Intent intent = new Intent(this.activity,
				    		                   IncrementFriendsActivity.class);
				    context.startActivity(intent);
				    // After the new-friends screen opens, the list is moved so position 2 is
				    // selected.
				    if(listView != null){
				    	//hack
				    	listView.setSelection(2);
				    }
		    	} else {
			        user = (BaseUser)this.items.get(position-2);
			        ProfileActivity.startProfile(this.activity, user.getTargetId(), user, 0, 0);
			    	Logger.debug( user.getDisplayName()+","+user.getTargetId());
				    
			    }
		    } else {
		        user = (BaseUser)this.items.get(position-1);
		        ProfileActivity.startProfile(this.activity, user.getTargetId(), user, 0, 0);
		    	Logger.debug( user.getDisplayName()+","+user.getTargetId());
		    }
		} catch(Exception e){
			
		}
	}

}

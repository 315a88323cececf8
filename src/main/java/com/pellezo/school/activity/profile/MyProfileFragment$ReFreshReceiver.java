/*
 * Handles the "refreshInfo" and "refreshPhoto" broadcasts for the MyProfileFragment it holds. The
 * first makes the fragment refresh its profile. The second reloads the fragment's user from
 * UserDao by userId, then reloads the avatar. A null intent or any other action does nothing.
 */
package com.pellezo.school.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.school.db.UserDao;

public class MyProfileFragment$ReFreshReceiver extends BroadcastReceiver {
    
    final MyProfileFragment fragment;
 
    public MyProfileFragment$ReFreshReceiver(com.pellezo.school.activity.profile.MyProfileFragment myProfileFragment)
    {
        super();
        fragment = myProfileFragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String as = intent.getAction();
            if (as.equals("refreshInfo"))
            {
                fragment.refreshProfile();
            } else
            if (as.equals("refreshPhoto"))
            {
                fragment.user = UserDao.queryUser(fragment.getActivity(), fragment.userId);
                fragment.loadAvatar();
                return;
            }
        }
    }
}

/*
 * Hosts a ProFileFeedFragment in the frame of the activity_feed_find layout. A new fragment
 * replaces whatever is in that frame each time the activity is created.
 */
package com.pellezo.school.activity.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

public class ProFileFeedActivity extends BaseActivity {
    
    /**
     * Static, so it holds the manager of the most recently created instance of this activity.
     */
    public static FragmentManager fragmentManager;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_find);
        
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.act_feed_find_frame_latyou, new ProFileFeedFragment());
        transaction.commit();
    }
    
}

/*
 * Shows the discover screen: on creation it only inflates the activity_discover layout on top of
 * the BaseActivity setup.
 */
package com.pellezo.school.activity.discover;

import android.os.Bundle;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * 功能: 发现
 */
public class DiscoverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
    }


}

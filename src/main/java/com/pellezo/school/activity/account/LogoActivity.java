/*
 * Splash screen shown at launch. It clears the pending-update flag, opens the database, activates
 * the client once when online, and unhides a distributor logo chosen by the from_id string. It
 * then resets preferences, starts a background loader thread, and after 2000 ms posts
 * LogoRedirectTask. readAssetFile is a standalone helper that returns the text of an asset file.
 */
package com.pellezo.school.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.analytics.sdk.Analytics;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.db.DatabaseHelper;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JwApplication.getInstance().setUpdatePending(false);
		setContentView(R.layout.activity_logo);
		DatabaseHelper.getInstance(this);
		
		// 激活新客户端
		if (NetworkUtil.isNetworkAvailable(LogoActivity.this)
				&& PrefsUtil.getString("activeclient", "0").equals("0")) {
			new ActiveClientTask(this).execute();
		}
		
		FeedDao.getMaxFeedId(this, userId);

		// from_id selects at most one of the three logos to make visible; any other value leaves
		// them as the layout sets them.
		if (getString(R.string.from_id).equals("100028")) {
			findViewById(R.id.qihu_360_logo).setVisibility(View.VISIBLE);
		} else if (getString(R.string.from_id).equals("100002")) {
			findViewById(R.id.hiapk_logo).setVisibility(View.VISIBLE);
		} else if (getString(R.string.from_id).equals("100014")) {
			findViewById(R.id.the_91_logo).setVisibility(View.VISIBLE);
		}
				

		Analytics.setReportEnabled(false);
		PrefsUtil.setInt("cancel_sign_in_txt", 0);
		PrefsUtil.clearAll();
		
		// A Handler built here posts to the main thread, so the redirect runs on the UI thread two
		// seconds later while the loader thread works in parallel.
		Handler logoHandler=new Handler();
		LogoRedirectTask logoExecutr=new LogoRedirectTask(this);
		
	    startBackgroundTask();
	    
	    logoHandler.postDelayed(logoExecutr, 2000);
	}

	/**
	 * Each call starts a new thread running UnSchoolsLoader; synchronized locks on the activity
	 * instance.
	 */
	private synchronized void startBackgroundTask() {
	    UnSchoolsLoader initTask=new UnSchoolsLoader(this);
	    
	    new Thread(initTask).start();
	}
	
	/**
	 * Lines are joined with their line breaks dropped, so "a\nb" comes back as "ab". On any error
	 * the stack trace is printed and null is returned, and the reader is closed in finally in
	 * every case.
	 */
	public static String readAssetFile(Context context,String fileName)
	{
		String str=null;
		BufferedReader bufReader = null;
		
		try {  
			InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );
			bufReader = new BufferedReader(inputReader);
			
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
			{
				Result += line;
			}
			str=Result;
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return str;
	}
}

/*
 * Builds the alphabetized follow list that the activity shows. It reads followed users from the
 * local database, filtered by the search keyword when one is set, and derives a pinyin sort key
 * for each user. It then sorts the users and inserts a header row wherever the leading letter
 * changes. Results go into the activity's followUsers, letterPositions and letterList. Progress
 * and completion go to the activity's messageHandler as message codes. While a run is in progress,
 * running lets callers skip starting another; reloadPending makes a finished run post 261 (load
 * again) instead of 258.
 */
package com.pellezo.school.activity.feed;

import android.text.TextUtils;

import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class FollowLoadRunnable implements Runnable
{
    final SelectMyFollowActivity activity;
    /**
     * When true, run shows the loading dialog through message 257; it defaults to true, and
     * callers set it false for background refreshes.
     */
    private boolean showProgress;
    private boolean reloadPending;
    private boolean running;

    FollowLoadRunnable(SelectMyFollowActivity selectMyFollowActivity)
    {
        super();
        activity = selectMyFollowActivity;
        showProgress = true;
        reloadPending = false;
        running = false;
    }

    public final boolean isRunning()
    {
        return running;
    }

    /**
     * Marks that another load is needed once the current run ends; the flag is checked and cleared
     * at the end of run.
     */
    public final void requestReload(boolean flag)
    {
        reloadPending = true;
    }

    public final void setShowProgress(boolean flag)
    {
        showProgress = flag;
    }

    public final void run()
    {
        running = true;
        if(showProgress)
            activity.messageHandler.sendEmptyMessage(257);
        // The list is cleared before the query, so it stays empty when no rows come back.
        activity.followUsers.clear();
        List list;
        if(TextUtils.isEmpty(activity.searchKeyword))
            list = UserDao.queryFollowedUsers(activity.getApplicationContext(), activity.userId);
        else
            list = UserDao.queryFollowedUsersByName(activity.getApplicationContext(), activity.userId, activity.searchKeyword);
        if(list != null && list.size() > 0)
        {
            ArrayList users = new ArrayList();
	        for(int i = 0; i < list.size(); i++)
	        {
	            // Rows with an empty or negative target id are skipped; a target id that is not a
	            // number makes Integer.valueOf throw here.
	            if(TextUtils.isEmpty(((BaseUser)list.get(i)).getTargetId()) || Integer.valueOf(((BaseUser)list.get(i)).getTargetId()).intValue() < 0)
	                continue;
	            String s;
	            int j;
	            if(((BaseUser)list.get(i)).getDisplayName().length() > 0)
	            {
	                // widen the leading substring (up to 4 chars) until it yields initials
	                j = 0;
	                // j ends as the shortest prefix length (1 to 4, never past the name's length)
	                // whose initials are non-empty, or at the limit if none are; it is the count
	                // of leading characters already covered by s.
	                do
	                {
	                    j++;
	                    s = PinyinUtils.getInitials(((BaseUser)list.get(i)).getDisplayName().substring(0, j));
	                } while(TextUtils.isEmpty(s) && j < ((BaseUser)list.get(i)).getDisplayName().length() && j < 4);
	            } else
	            {
	                s = "";
	                j = 0;
	            }
	            String pinyin;
	            // With no initials found, the whole name is converted.
	            if(TextUtils.isEmpty(s))
	                pinyin = activity.prefsManager.toPinyin(((BaseUser)list.get(i)).getDisplayName());
	            else
	                pinyin = (new StringBuilder(String.valueOf(s))).append(" ").append(activity.prefsManager.toPinyin(((BaseUser)list.get(i)).getDisplayName().substring(j))).toString();
	            // A pinyin already on the user is kept; only a blank one is filled in.
	            if(TextUtils.isEmpty(((BaseUser)list.get(i)).getDisplayNamePinyin()))
	                ((BaseUser)list.get(i)).setDisplayNamePinyin(pinyin);
	            String sortKey = pinyin.toUpperCase(Locale.US);
	            // A key that does not start with an ASCII letter A to Z becomes "#", which
	            // UserSortComparator places after all lettered keys.
	            if(!TextUtils.isEmpty(sortKey) && sortKey.charAt(0) >= 'A' && sortKey.charAt(0) <= 'Z')
	                ((BaseUser)list.get(i)).setSortKey(sortKey);
	            else
	                ((BaseUser)list.get(i)).setSortKey("#");
	            users.add(list.get(i));
	        }
			
			Collections.sort(users, new UserSortComparator(this));
	        ArrayList<String> letters = new ArrayList<String>();
	        String letter = " ";
	        // This is a single pass over the sorted users. When a key does not start with the
	        // current letter, a header row (userId "-100", display name set to the letter) is
	        // added and its index is recorded in letterPositions. The starting letter " " forces a
	        // header before the first user. Example: the keys "AN", "AX", "BO" give header A, AN,
	        // AX, header B, BO, with A mapped to 0 and B to 3.
	        for(int l = 0; l < users.size(); )
	        {
	            if(!((BaseUser)users.get(l)).getSortKey().startsWith(letter))
	            {
	                if(!TextUtils.isEmpty(((BaseUser)users.get(l)).getSortKey()) && ((BaseUser)users.get(l)).getSortKey().length() > 0)
	                    letter = ((BaseUser)users.get(l)).getSortKey().substring(0, 1);
	                else
	                    letter = " ";
	                letters.add(letter);
	                BaseUser header = new BaseUser();
	                header.setUserId("-100");
	                header.setDisplayName(letter);
	                activity.followUsers.add(header);
	                activity.letterPositions.put(letter, Integer.valueOf(-1 + activity.followUsers.size()));
	            }
	            activity.followUsers.add(((BaseUser)users.get(l)));
	            l++;
	        }
	
	        // allUsers is replaced only when the keyword is exactly "", so a search result does
	        // not overwrite the full list.
	        if("".equals(activity.searchKeyword))
	            activity.allUsers = activity.followUsers;
	        activity.letterList.setLetters(letters);
	        activity.letterList.postInvalidate();
        }
        // If a reload was requested during this run, the flag is cleared and message 261 asks for
        // a fresh load instead of the normal 258.
        if(!reloadPending)
        {
            activity.messageHandler.sendEmptyMessage(258);
        } else
        {
            reloadPending = false;
            activity.messageHandler.sendEmptyMessage(261);
        }
        // running is cleared only after the completion message has been posted.
        running = false;
    }
}

/*
 * Builds the fragment's friend list from the local database. It loads the users followed by the
 * fragment's userId, gives each a one-character sort key, sorts them and sends message 10010,
 * which makes the handler pass the list to the adapter. When the query returns null or an empty
 * list, the existing users list is left untouched and no message is sent.
 */
package com.pellezo.school.activity.profile;

import android.text.TextUtils;

import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class LoadFriendsTask implements Runnable {
	final MyProfileFragment fragment;

    LoadFriendsTask(MyProfileFragment owner) {
		fragment = owner;
	}

    @Override
    public final void run() {
        List<BaseUser> friends = UserDao.queryFollowedUsers(
            fragment.getActivity().getApplicationContext(), fragment.userId);

        // The same list object is cleared and refilled when it already exists, so any holder of
        // that reference sees the new contents.
        if (friends != null && friends.size() > 0) {
            if (fragment.users == null)
                fragment.users = new ArrayList<>();
            else
                fragment.users.clear();

            // An exception ends the loop early, but the users added so far are still sorted and
            // sent.
            try {
                for (int i = 0; i < friends.size(); i++) {
                    BaseUser tempUser = friends.get(i);
                    if (tempUser != null) {
                        // The key is the first character uppercased with Locale.US when it is a
                        // letter, otherwise "#". For example, "li" gives "L", while "3d" or an
                        // empty name gives "#".
                        if (!TextUtils.isEmpty(tempUser.getDisplayNameHead())
                            && tempUser.getDisplayNameHead().length() > 0
                            && StringFormatUtil.isLetter(tempUser.getDisplayNameHead().substring(0, 1))) {
                            tempUser.setSortKey(tempUser.getDisplayNameHead().substring(0, 1).toUpperCase(Locale.US));
                        } else {
                            tempUser.setSortKey("#");
                        }

                        fragment.users.add(tempUser);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Collections.sort(fragment.users, new SortKeyComparator(this));
            fragment.handler.sendEmptyMessage(10010);
            Logger.debugWithTag("friends size", "size: " + fragment.users.size());
        }
    }
}

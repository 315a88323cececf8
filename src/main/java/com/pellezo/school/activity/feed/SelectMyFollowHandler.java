/*
 * Applies the follow-list loaders' results to the activity's views, chosen by message code. 257
 * shows the loading dialog. 258 dismisses the dialog and falls into 259, which copies followUsers
 * into filteredUsers and shows the letter index. 260 refreshes the views without touching the
 * data, 261 calls loadFollows, and 769 reruns the local loader unless one is already running.
 */
package com.pellezo.school.activity.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellezo.school.model.entity.BaseUser;

import java.util.Iterator;

final class SelectMyFollowHandler extends Handler {
	final SelectMyFollowActivity activity;

	SelectMyFollowHandler(SelectMyFollowActivity selectMyFollowActivity) {
		super();
		activity = selectMyFollowActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 769:
			if (!activity.followFetcher.isRunning()) {
				activity.followFetcher.setShowProgress(false);
				// The loader runs synchronously inside this handler call, not on a new thread.
				activity.followFetcher.run();
			}
			break;

		case 257:
			activity.loadingDialog.show();
			break;
		case 258:

			activity.loadingDialog.dismiss();
			// falls through to refresh the list
		case 259:

			{
				activity.filteredUsers.clear();
				Iterator iterator = activity.followUsers.iterator();
				while (iterator.hasNext()) {
					BaseUser user = (BaseUser) iterator.next();
					activity.filteredUsers.add(user);
				}

				activity.letterList.setVisibility(View.VISIBLE);
				activity.contactAdapter.notifyDataSetChanged();
				if (activity.contactAdapter.getCount() > 0) {
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listRoot.setVisibility(View.VISIBLE);
				} else {
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listRoot.setVisibility(View.GONE);
				}
				// The footer is taken off the list whenever it is rebuilt from followUsers.
				activity.contactList.removeFooterView(activity.footerView);
			} 
			break;
		case 260:
			// Unlike the case above, filteredUsers is not repopulated here.
			activity.letterList.setVisibility(View.GONE);
			activity.loadingDialog.dismiss();
			activity.contactAdapter.notifyDataSetChanged();
			if (activity.contactAdapter.getCount() > 0) {
				activity.emptyLayout.setVisibility(View.GONE);
				activity.listRoot.setVisibility(View.VISIBLE);
			} else {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.listRoot.setVisibility(View.GONE);
			}
			break;

		case 261:
			// Exceptions from loadFollows are printed and swallowed, so handling of later messages
			// goes on.
			try {
				activity.loadFollows();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}

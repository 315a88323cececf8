/*
 * Lets the user pick up to ten followed users from a letter-grouped list and return them to the
 * caller as the "myfollows" parcelable list. On create, a background fetch loads the follow list
 * into allUsers. filterContacts then narrows it by the search keyword into filteredUsers and
 * records where each letter heading lands. The checkbox listener and the delete button keep
 * selectedIds and the selected-user strip in step, and they resize and scroll that strip through
 * updateGalleryLayout. A search mode with a paged footer loads further pages by keyword. A side
 * letter bar jumps the list and flashes the letter in a floating overlay.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.LoadingDialog;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.PinyinUtils;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.CopytoMyFollowLetterListView;
import com.pellezo.school.view.LetterOverlayListener;
import com.pellezo.school.view.SlideSearchBar;
import com.pellezo.school.view.TextSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectMyFollowActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, LetterOverlayListener, TextSelectListener {

    /**
     * Set by markRefreshPending and cleared when the search is reset or the keyword is cleared.
     */
    boolean refreshPending;
    ListView contactList;
    ArrayList<BaseUser> selectedUsers, contactUsers, followUsers, allUsers;
    ArrayList<String> selectedIds;
    SelectMyFollowAdapter contactAdapter;
    SelectedUserAdapter selectedAdapter;
    String searchKeyword;
    Button sureButton;
    TextView overlayText;
    private Handler uiHandler;
    Handler messageHandler;
    private Button refreshButton;
    private SlideSearchBar searchBar;
    private GridView selectedGallery;
    private TextView titleText;
    private LayoutInflater inflater;
    private WindowManager windowManager;
    private HideHeaderRunnable overlayHideTask;

    LoadingDialog loadingDialog;
    HorizontalScrollView selectedScroll;

    CopytoMyFollowLetterListView letterList;
    RelativeLayout emptyLayout;
    RelativeLayout listRoot;
    View footerView;
    TextView footerText;
    ProgressBar footerProgress;
    private String followTimestamp;
    /**
     * Rebuilt on each filterContacts pass. Holds only what the current keyword matches, with
     * letter headings kept only when users follow them.
     */
    ArrayList<BaseUser> filteredUsers;
    PinyinUtils prefsManager;

    /**
     * These message codes are distinct values for messageHandler. The mode values below are
     * separate markers compared against mode.
     */
    private final int MSG_FOLLOW_START;
    private final int MSG_FOLLOW_DONE;
    private final int MSG_FOLLOW_ERROR;
    private final int MSG_SEARCH_DONE;
    private final int MSG_SEARCH_ERROR;
    private final int MODE_CONTACTS;
    private final int MODE_SEARCH;
    private final int MODE_OTHER;
    private int mode;
    private final int ITEM_WIDTH_DP;
    /**
     * Maps a letter heading's display name to its row index in filteredUsers, so the letter bar
     * can jump the list there.
     */
    HashMap<String, Integer> letterPositions;
    FollowLoadRunnable followFetcher;
    private int pageNumber;
    /**
     * True while a page request from the footer is in flight. It stops onScrollStateChanged from
     * firing a second request.
     */
    boolean loadingMore;


    /**
     * The caller receives the picked users under "myfollows" with RESULT_OK in onActivityResult
     * for this requestCode.
     */
    public static void start2(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectMyFollowActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public SelectMyFollowActivity() {
        uiHandler = new Handler();
        searchKeyword = "";
        prefsManager = PinyinUtils.getInstance();
        MSG_FOLLOW_START = 257;
        MSG_FOLLOW_DONE = 258;
        MSG_FOLLOW_ERROR = 259;
        MSG_SEARCH_DONE = 260;
        MSG_SEARCH_ERROR = 261;
        MODE_CONTACTS = 513;
        MODE_SEARCH = 514;
        MODE_OTHER = 769;
        // The screen starts in contacts mode, so back and keyword edits act on the local list
        // first.
        mode = MODE_CONTACTS;
        ITEM_WIDTH_DP = 68;
        letterPositions = new HashMap<String, Integer>();
        messageHandler = new SelectMyFollowHandler(this);
        followFetcher = new FollowLoadRunnable(this);
        pageNumber = 1;
        loadingMore = false;
        refreshPending = false;
        allUsers = new ArrayList<BaseUser>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_copy_to);
        // The saved timestamp is kept per user and defaults to empty. loadFollows sends it along.
        followTimestamp = PrefsUtil.getString(userId + "_follow_timestamp", "");

        inflater = getLayoutInflater();
        selectedIds = new ArrayList<String>();
        followUsers = new ArrayList<BaseUser>();
        contactUsers = new ArrayList<BaseUser>();

        contactList = (ListView) findViewById(R.id.contact_list);
        footerView = LayoutInflater.from(this).inflate(R.layout.copyto_contact_list_foot, null);
        footerText = (TextView) footerView.findViewById(R.id.feed_list_foot_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.feed_list_foot_progress);
        // The footer is attached and then hidden. It only becomes relevant for paged search
        // results.
        contactList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        searchBar = (SlideSearchBar) findViewById(R.id.copy_to_search_bar);
        searchBar.setListener(this);
        searchBar.clearFocus();

        selectedGallery = (GridView) findViewById(R.id.contact_selected_contact_gallery);
        letterList = (CopytoMyFollowLetterListView) findViewById(R.id.ContactLetterList);
        sureButton = (Button) findViewById(R.id.contact_selected_contact_sure_btn);
        refreshButton = (Button) findViewById(R.id.friends_copy_to_refresh_btn);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.tip_waiting);
        titleText = (TextView) findViewById(R.id.copy_to_title);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        listRoot = (RelativeLayout) findViewById(R.id.list_root);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.contact_selected_root);
        findViewById(R.id.friends_copyto_back_btn).setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        letterList.setOnLetterChangeListener(this);
        contactList.setOnTouchListener(this);
        contactList.setOnScrollListener(this);
        footerView.findViewById(R.id.foot_root).setOnClickListener(this);

        contactAdapter = new SelectMyFollowAdapter(this);
        contactList.setAdapter(contactAdapter);
        selectedAdapter = new SelectedUserAdapter(this);
        selectedGallery.setAdapter(selectedAdapter);

        footerText.setText(getString(R.string.load_more));
        footerProgress.setVisibility(View.GONE);
        followFetcher.setShowProgress(true);
        // The first load runs off the UI thread with a progress indicator and a full reload
        // requested.
        followFetcher.requestReload(true);
        new Thread(followFetcher).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics is paired with onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("friendList-feed");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("friendList-feed");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    final void loadFollows() {
        // MSG_FOLLOW_START goes to the handler before the request is built, so the UI reacts
        // before any network reply. FollowListCallback handles the result.
        messageHandler.sendEmptyMessage(MSG_FOLLOW_START);
        String uid = userId;
        String targetUid = userId;
        String timestamp = followTimestamp;
        FollowListCallback cb = new FollowListCallback(this);
        com.http.client.RequestParams requestParams = new com.http.client.RequestParams();
        requestParams.put("userId", uid);
        requestParams.put("uid", targetUid);
        requestParams.put("offset", "");
        // The request asks for up to 20 entries with an empty offset, sending the stored
        // timestamp.
        requestParams.put("count", "20");
        requestParams.put("timestamp", timestamp);
        ApiClient.get("http://api.campus.example/follow/getfriends", requestParams, cb);
    }

    // Stores followed users (status 1) and removes unfollowed ones (status -1) locally.
    static void syncFollowStatus(SelectMyFollowActivity activity, List<BaseUser> users) {
        // Only status 1 and status -1 are acted on, and other statuses are ignored. An empty list
        // touches neither the inserts nor the deletes. Deletions are scoped to this activity's
        // userId.
        if (!users.isEmpty()) {
            List<BaseUser> followed = new ArrayList<BaseUser>();
            List<String> unfollowedIds = new ArrayList<String>();
            for (BaseUser user : users) {
                if (user.getStatus() == 1) {
                    followed.add(user);
                    continue;
                }
                if (user.getStatus() == -1) {
                    unfollowedIds.add(user.getTargetId());
                }
            }
            UserDao.bulkInsertUsers(activity.getApplicationContext(), followed);
            UserDao.deleteTargets(activity.getApplicationContext(), activity.userId,
                    unfollowedIds.toArray(new String[unfollowedIds.size()]));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_copyto_back_btn: {
                onBackPressed();
                break;
            }
            case R.id.friends_copy_to_refresh_btn: {
                try {
                    loadFollows();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.contact_selected_contact_sure_btn:
                // Finishing with nothing selected does nothing, so the caller never gets an empty
                // OK result.
                if (selectedUsers == null || selectedUsers.size() == 0)
                    break;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("myfollows", selectedUsers);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.foot_root:
                // pageNumber is bumped before the request, so starting from 1 the first footer
                // load asks for page 2. The footer shows the loading text until FollowPageCallback
                // responds.
                pageNumber++;
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading));
                loadingMore = true;
                String uid = userId;
                String keyword = searchKeyword;
                int pageNum = pageNumber;
                FollowPageCallback cb = new FollowPageCallback(this);

                com.http.client.RequestParams requestParams = new com.http.client.RequestParams();
                requestParams.put("userId", uid + "");
                requestParams.put("key", keyword + "");
                requestParams.put("page", pageNum + "");
                requestParams.put("limit", "" + 20);
                ApiClient.get("http://api.campus.example/esearch/alumni/people", requestParams, cb);
                break;
            case R.id.copyto_item_del:
                // The delete button in the strip carries its BaseUser as the tag. Removing it here
                // mirrors the checkbox deselect path, so the list row unticks on refresh.
                BaseUser user = (BaseUser) v.getTag();
                selectedAdapter.removeUser(user);
                selectedIds.remove(user.getTargetId());
                contactAdapter.notifyDataSetChanged();
                // The button is only disabled here, never re-enabled. Re-enabling happens in the
                // checkbox listener.
                sureButton.setText(getString(R.string.btn_finished) + (selectedAdapter.getCount() == 0 ? "" : "(" + selectedAdapter.getCount() + ")"));
                if (selectedAdapter.getCount() == 0) {
                    sureButton.setEnabled(false);
                }
                updateGalleryLayout();
                if (selectedAdapter.getCount() > 2) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ScrollLeftRunnable(this), 0L);
                }
                break;
            default:
                break;
        }


    }

    final void updateGalleryLayout() {
        // The column count is at least 2, otherwise count + 1, and the width is 68 dp per column.
        // For example, 3 selected gives 4 columns and 272 dp, while 0 or 1 selected gives 2
        // columns and 136 dp.
        selectedGallery.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ScreenMetrics.getInstance(this).dp2px(ITEM_WIDTH_DP * (selectedAdapter.getCount() < 2 ? 2 : selectedAdapter.getCount() + 1)), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
        selectedGallery.setNumColumns(selectedAdapter.getCount() < 2 ? 2 : selectedAdapter.getCount() + 1);
    }

    @Override
    public void onBackPressed() {
        // In contacts mode, back first clears an active keyword and restores the full list, and
        // only closes the screen when no keyword is set. Search mode returns to contacts mode
        // without closing. Any other mode does nothing.
        if (mode == MODE_CONTACTS) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchKeyword = "";
                searchBar.resetSearchText();
                searchBar.clearSearchInput();
                searchBar.restoreSearchBar();
                filterContacts();
                UiUtil.hideKeyboard(this);
            } else {
                UiUtil.hideKeyboard(this);
                finish();
            }
            return;
        } else if (mode == MODE_SEARCH) {
            footerView.setVisibility(View.GONE);
            searchKeyword = "";
            refreshPending = false;
            searchBar.resetSearchText();
            searchBar.clearSearchInput();
            searchBar.restoreSearchBar();
            mode = MODE_CONTACTS;
            updateTitle();
            filterContacts();
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle() {
        if (mode == MODE_CONTACTS) {
            titleText.setText(R.string.contact);
        } else if (mode == MODE_SEARCH) {
            titleText.setText(R.string.search_result);
        }
    }

    @Override
    public final void onTextSelected(String letter) {
        // The hide task and the overlay view are created once and reused for every later letter.
        if (overlayHideTask == null) {
            overlayHideTask = new HideHeaderRunnable(this, (byte) 0);
        }
        if (windowManager == null) {
            try {
                overlayText = (TextView) inflater.inflate(R.layout.overlay, null);
                overlayText.setVisibility(View.INVISIBLE);
                // The overlay is added straight to the window as not focusable and not touchable,
                // so it floats over the list without taking input.
                android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
                windowManager = (WindowManager) getSystemService("window");
                windowManager.addView(overlayText, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A letter with no recorded heading leaves the list where it is but still flashes in the
        // overlay.
        if (letterPositions.get(letter) != null) {
            int j = letterPositions.get(letter);
            contactList.setSelection(j);
        }

        overlayText.setText(letter);
        overlayText.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 1.5 s timer, so rapid letter changes keep
        // the overlay visible.
        uiHandler.removeCallbacks(overlayHideTask);
        uiHandler.postDelayed(overlayHideTask, 1500L);
    }

    @Override
    public final void onAnimationStart() {
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public final void onSearchInputShown() {
    }

    @Override
    public final boolean onSearchCancelled() {
        refreshButton.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final void onKeywordCleared() {
        searchKeyword = "";
        mode = MODE_CONTACTS;
        updateTitle();
        footerView.setVisibility(View.GONE);
        refreshPending = false;
        // The fetch only reruns when it is not already going, which avoids overlapping loads. It
        // runs on the calling thread here rather than a new one.
        if (!followFetcher.isRunning()) {
            followFetcher.setShowProgress(true);
            followFetcher.run();
        }
    }

    @Override
    public final void onSearchSubmit() {
        UiUtil.hideKeyboard(this);
    }

    static void finishLoadingMore(SelectMyFollowActivity activity, boolean loading) {
        activity.loadingMore = false;
    }

    static void markRefreshPending(SelectMyFollowActivity activity, boolean pending) {
        activity.refreshPending = true;
    }

    @Override
    public final void onInputChanged(Editable editable) {
        // Events that leave the text unchanged are ignored. A real change always drops back to
        // contacts mode and refilters locally.
        if (!searchKeyword.equals(editable.toString())) {
            if (mode != MODE_CONTACTS) {
                mode = MODE_CONTACTS;
                updateTitle();
                footerView.setVisibility(View.GONE);
            }

            searchKeyword = editable.toString();
            if (TextUtils.isEmpty(searchKeyword)) {
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                refreshButton.setVisibility(View.GONE);
            }
            filterContacts();
            return;
        }
    }

    private void filterContacts() {
        // With nothing loaded yet, it returns early and leaves the current list, letters and
        // visibility as they were.
        if (allUsers == null || allUsers.size() <= 0) {
            return;
        } else {
            filteredUsers = new ArrayList<BaseUser>();
            ArrayList<BaseUser> filterAuxiliary = new ArrayList<BaseUser>();
            ArrayList<String> letterTexts = new ArrayList<String>();
            letterPositions.clear();

            for (int i = 0; i < allUsers.size(); i++) {
                BaseUser user = allUsers.get(i);
                // An empty keyword keeps every entry, headings included.
                if ("".equals(searchKeyword)) {
                    filterAuxiliary.add(user);
                    continue;
                }

                // The display name and title or company must contain the keyword as typed. The
                // pinyin form is matched against the keyword lowercased in the US locale. Heading
                // rows, which have userId "-100", always pass so the next loop can decide on them.
                if (user.getDisplayName().contains(searchKeyword)
                        || user.getDisplayNamePinyin().contains(searchKeyword.toLowerCase(Locale.US))
                        || user.getUserId().equals("-100") // the letter label
                        || user.getTitle() != null && user.getTitle().contains(searchKeyword)
                        || user.getCompany() != null && user.getCompany().contains(searchKeyword)) {
                    filterAuxiliary.add(user);

                } else {
                    continue;
                }
            }
            // drop letter labels that have no entries under them
            for (int i = 0; i < filterAuxiliary.size(); i++) {
                // A heading is kept only when the next entry is a user. For example, [A, Alice, B,
                // C, Carl] becomes [A, Alice, C, Carl], and a heading in last place is dropped as
                // well. The kept heading's index in filteredUsers goes into letterPositions.
                if ((!filterAuxiliary.get(i).getUserId().equals("-100") || i + 1 >= filterAuxiliary.size() ||
                        !filterAuxiliary.get(i + 1).getUserId().equals("-100"))
                        && (!filterAuxiliary.get(i).getUserId().equals("-100") || i != filterAuxiliary.size() - 1)) {
                    filteredUsers.add(filterAuxiliary.get(i));
                    if (filterAuxiliary.get(i).getUserId().equals("-100")) {
                        letterPositions.put(filterAuxiliary.get(i).getDisplayName(), filteredUsers.size() - 1);
                        letterTexts.add(filterAuxiliary.get(i).getDisplayName());
                    }
                }
            }

            letterList.setLetters(letterTexts);
            letterList.postInvalidate();
            letterList.setVisibility(View.VISIBLE);

            if (filteredUsers.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                listRoot.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                listRoot.setVisibility(View.GONE);
            }

            contactAdapter.notifyDataSetChanged();
            // The footer is removed from the list in this local view, and the list scrolls back to
            // the top.
            contactList.removeFooterView(footerView);
            contactList.setSelection(0);
            return;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        UiUtil.hideKeyboard(this);
        // Returning false lets the list still scroll after the keyboard is hidden.
        return false;
    }

    @Override
    public final void onFocusChanged(boolean loading) {
    }

    @Override
    public final android.app.Dialog createDialog(int i, Bundle bundle) {
        return super.createDialog(i, bundle);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        // State 0 is the idle scroll state. Auto-loading fires only when the footer is on screen
        // and the last row is visible. It also requires that no load is running and that the
        // footer still shows the load-more text rather than the loading text.
        if (footerView.isShown() && i == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (footerView != null && !loadingMore && footerText.getText().equals(getString(R.string.load_more))) {
                footerView.performClick();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the WindowManager directly, so it has to be removed before the
        // activity is destroyed.
        if (windowManager != null) {
            windowManager.removeView(overlayText);
        }
        super.onDestroy();
    }
}

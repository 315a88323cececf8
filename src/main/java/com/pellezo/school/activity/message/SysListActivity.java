/*
 * Shows the user's system messages. It first shows those stored locally by SysMessageDao, then
 * asks the server for newer ones, and SysMsgCallback rereads the store and updates the list and
 * empty view. SysMsgAdapter, the long-press copy listener and the menu dialog all read this
 * activity's package-level fields. The menu's choices lead to FeedDetailActivity or, through
 * ReplyCommentCallback, to ReplyCommentActivity for the selected mention comment.
 */
package com.pellezo.school.activity.message;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.FeedApi;
import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.db.SysMessageDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.MentionComment;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.util.List;

public class SysListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
   private final int type = 1;
   private ImageLoader imageLoader = ImageLoader.getInstance();

    private ListView listView;
    /**
     * Read by SysMsgAdapter and CopyItemLongClickListener and replaced by SysMsgCallback; the
     * adapter counts null as empty.
     */
    List<Message> messages ;
    View progressView;
    TextView emptyView;
    SysMsgAdapter adapter ;
    private static String PAGE_SIZE = "10";

    LayoutInflater inflater;
    Context context;

    private static String DEFAULT_START_ID = "0";
    /**
     * Page size for the server request, taken from the unreadCount extra, or 20 when the extra is
     * absent.
     */
    int unreadCount;

    /**
     * Comment that the menu actions and ReplyCommentCallback act on; it must be set before the
     * menu dialog is used.
     */
    MentionComment mentionComment;

    Feed feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context  = this;
        userId = PrefsUtil.getString("userId", "");
        PackageManager packageManager = getPackageManager();
        // Probes whether any activity can open a web URL by default. The result is stored as
        // has_browser before SysMsgAdapter is created below, because the adapter reads it only in
        // its constructor.
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setData(Uri.parse("http://www.renren.com"));
        List list = packageManager.queryIntentActivities(testIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        PrefsUtil.putBoolean("has_browser", list.size() > 0);
        PrefsUtil.commit();
        messages = SysMessageDao.queryMessages(context, userId);
        if(getIntent() != null) {
            unreadCount = getIntent().getIntExtra("unreadCount", 20);
        }
        inflater = LayoutInflater.from(this);
        setContentView(com.pellezo.school.R.layout.activity_message_list);

        // 顶部标题栏
        TextView title = (TextView) findViewById(com.pellezo.school.R.id.title);
        title.setText(R.string.system_msg);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 列表
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new SysMsgAdapter(this);
        listView.setAdapter(adapter);
        // A ListView keeps only one long-click listener, so this replaces the one set just above.
        // Long presses copy the message text, and this activity's own onItemLongClick is not used
        // by the list.
        listView.setOnItemLongClickListener(new CopyItemLongClickListener(this));
        // loading view
        progressView = this.findViewById(com.pellezo.school.R.id.progress);

        emptyView = (TextView) findViewById(R.id.nodata);
        // The empty view is hidden only when stored messages exist; otherwise it stays as the
        // layout defines it until SysMsgCallback updates it.
        if (messages != null && messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
        //分批加载，查询最大ID，然后请求大于maxid 的
        Message message = SysMessageDao.queryLatestMessage(context,userId);
        // With no unreadCount extra and a stored newest id of 57, this calls getSysList(userId,
        // "57", 20, ...); with nothing stored it passes DEFAULT_START_ID instead.
        if(message != null ) {
            loadMessages(message.getId(),this.unreadCount);
        } else {
            loadMessages(DEFAULT_START_ID, this.unreadCount);
        }
    }

    @TargetApi(11)
    public final void copyToClipboard(String clipText) {
        // A null text only shows a short toast; otherwise the text is copied, a toast confirms it
        // and the device vibrates for 100 ms.
        if(clipText == null) {
            Toast.makeText(this, "内容为空",Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(clipText);
        Toast.makeText(this,"已复制到剪切板",Toast.LENGTH_SHORT).show();
        Vibrator vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    private void loadMessages(String fromId,int size){
       MessageApi.getSysList(userId,fromId,size,new SysMsgCallback(this,this,true));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public Dialog onCreateDialog(final int id, Bundle bundle) {
        JwAlertDialog dialog = null;
        // Only id 1 builds a dialog, the three-item menu handled by MessageMenuListener; any other
        // id returns null.
        switch (id) {
            case 1:
                String[] items = new String[] {
                        this.getString(R.string.menu_look_original),
                        this.getString(R.string.menu_reply_comment),
                        this.getString(R.string.menu_dimiss)};
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.menu_title)//设置标题
                        .setItems(items, new MessageMenuListener(this))
                        .create();

                break;
        }
        return dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * Fetches the feed behind the selected comment; ReplyCommentCallback then opens the reply
     * screen.
     */
    static void access$1800(SysListActivity activity, String userId, String resourceId) {
        FeedApi.showFeed(userId, resourceId, new ReplyCommentCallback(activity));
    }

    static void access$1900(SysListActivity activity) {
        // Opens the feed detail for the selected comment's resource id and type, passing -1 as the
        // last argument.
        FeedDetailActivity.startWithFeedIdAndType(activity,
                String.valueOf(activity.mentionComment.getResourceId()), activity.mentionComment.getResourceType(), -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            case 101:
                if(data == null) {
                    return;
                }
                if(data == null || data.getExtras() == null) {
                    return;
                }
                int index;
                switch (resultCode) {
                    case RESULT_OK:
                        index = data.getExtras().getInt("mIndexFeed");
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and resume here pair with the page end and pause in onPause, under the
        // same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("system-information"); // 统计页面
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("system-information");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}

/*
 * Lists the users who liked a feed. onCreate sets up the list and requests the likers through
 * LikeListCallback. Tapping a liker's avatar opens that user's profile; taps on a row do nothing,
 * and long presses are consumed. Dialog 1 is a three-item menu handled by LikeMenuListener. Two
 * static helpers let other classes load a feed to reply to it, or open the detail of the current
 * mention.
 */
package com.pellezo.school.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.FeedApi;
import com.pellezo.net.MessageApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.MentionComment;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.util.ArrayList;

public class LikeListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  private static String initialMaxId = "0";
  private static String pageSize = "10";
  LikeListAdapter adapter;
  private Context context;
  Feed feed;
  LayoutInflater inflater;
  private ListView listView;
  /**
   * access$1800 reads this field, so it must be set before that helper runs.
   */
  MentionComment mention;
  private final int mode = 1;
  private TextView noDataView;
  View progressView;
  ImageLoader imageLoader = ImageLoader.getInstance();
  ArrayList<BaseUser> users = new ArrayList();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 101 answered with RESULT_OK and extras gets past this check. The list is not
    // changed here.
    if ((requestCode == 101) && (data != null) && (data != null) && (data.getExtras() != null) && (resultCode == RESULT_OK))
      data.getExtras().getInt("mIndexFeed");
  }

  @Override
  public Dialog onCreateDialog(int id, Bundle args)
  {
    JwAlertDialog dialog = null;
    switch (id)
    {
    // Any id other than 1 returns null. Case 1 has no body, so it leaves the switch and builds the
    // menu below.
    default:
      return dialog;
    case 1:
    }
    String[] menuItems = { getString(R.string.menu_look_original), getString(R.string.menu_reply_comment), getString(R.string.menu_dimiss) };
    dialog = new AlertDialogBuilder(this).setTitle(R.string.menu_title).setItems(menuItems, new LikeMenuListener(this)).create();
    return dialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.inflater = LayoutInflater.from(this);
    // The user id comes from preferences, with "" as the default.
    this.userId = PrefsUtil.getString("userId", "");
    this.context = this;
    setContentView(R.layout.activity_message_list);
    ((TextView)findViewById(R.id.title)).setText(R.string.like_mention);
    findViewById(R.id.btn_back).setOnClickListener(this);
    this.listView = ((ListView)findViewById(R.id.list));
    this.listView.setOnItemClickListener(this);
    this.listView.setOnItemLongClickListener(this);
    this.adapter = new LikeListAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.progressView = findViewById(R.id.progress);
    this.noDataView = ((TextView)findViewById(R.id.nodata));
    this.listView.setEmptyView(this.noDataView);
    // The likes of the feed the Intent names (feed_id, as the feed screens take it), from 0, 20 at a time.
    MessageApi.getLikeList(this.userId, getIntent().getStringExtra("feed_id"), 0, 20, new LikeListCallback(this, this, true));
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.btn_back:
      finish();
      return;
    // The avatar case has no body, so control leaves the switch and reaches the profile-opening
    // code below. Every other id has already returned.
    case R.id.avatar:
    }
    // The avatar view carries its liker as a tag (LikeListAdapter); an untagged avatar does nothing.
    BaseUser user = (BaseUser)view.getTag();
    if (user == null)
      return;
    // Open the liker's profile: userId is the id read from preferences, targetId the liker's id.
    Intent intent = new Intent(this.context, ProfileActivity.class);
    // The cast needs BaseUser to be Parcelable, or it throws at run time.
    intent.putExtra("user", (Parcelable) user);
    intent.putExtra("targetId", user.getTargetId());
    this.context.startActivity(intent);
    return;
  }

  /**
   * Row taps are ignored; profiles open only from the avatar click in onClick.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Returning true consumes the long press, and nothing else is done with it.
    return true;
  }

  /**
   * A static helper, so callers that hold only the activity can start the feed load.
   */
  static void access$1700(LikeListActivity activity, String targetId, String content)
  {
    // Loads the feed with id content for user targetId; LikeReplyCallback opens the reply screen.
    FeedApi.showFeed(targetId, content, new LikeReplyCallback(activity));
  }

  static void access$1800(LikeListActivity activity)
  {
    // The resource id is turned into a string for the id-based starter, and the mention's resource
    // type is passed along. The mention must not be null here.
    FeedDetailActivity.startWithFeedIdAndType(activity, String.valueOf(activity.mention.getResourceId()), activity.mention.getResourceType(), -1);
  }
}

/*
 * Screen for writing and publishing a feed post with text, at most one photo, one of eight tags
 * and mentions of followed users. Each edit goes through onTextChanged into lastText, and
 * afterTextChanged then updates the word counter and saves the text as a draft under userId. A
 * photo taken as a File goes straight to showSelectedImage. A gallery Uri is resolved to a path
 * and opened in ImagePreview (request 1105), whose result comes back through onActivityResult. The
 * publish tap checks the text, then sends it with imagePath and tagName to FeedApi.addShare. Tags
 * come from AddTagsActivity (request 2) as a 1-based index.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.FeedApi;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.util.ClipboardUtil;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.SensitiveWordFilter;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.MyEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布Feed界面
 * 
 */
public class FeedPublishActivity extends PictureActivity implements DialogInterface.OnClickListener, TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Delete-tag button, visible only while a tag is chosen; tapping it clears tagName and
	 * tagIndex.
	 */
	private ImageView delTagButton;
	private ImageView tagShowImage;

	private TextView tagShowText;

	private View addTagButton;
	private LinearLayout tagShowLayout;
	/**
	 * exitDialog confirms leaving while text or an image is present; maxLengthDialog is shown when
	 * trimmed text exceeds 500 characters.
	 */
	private JwAlertDialog exitDialog, maxLengthDialog;

	Button pushButton;
	MyEditText contentEdit;
	private ImageView contentImage, contentImageDelButton;
	private TextView wordNumText;
	private Button backButton;

	/**
	 * Absolute path of the attached image, null when there is none; after a successful selection
	 * it points to the re-encoded temp JPEG, or to the picked file if re-encoding threw.
	 */
	private String imagePath;
	private View addPicView;
	private LinearLayout photoShowLayout;

	private JwAlertDialog networkUnableDialog;
	private JwAlertDialog networkChangedDialog;

	/**
	 * onPictureResult handles both request codes the same way.
	 */
	private final int cameraRequestCode = 0x1100;
	private final int galleryRequestCode = 0x1101;

	/**
	 * Latest text reported by onTextChanged; afterTextChanged counts and saves this rather than
	 * its Editable argument.
	 */
	CharSequence lastText = "";
	/**
	 * While true, updatePushButton disables publishing, onBackPressed only hides the keyboard, and
	 * network events raise dialogs.
	 */
	private boolean uploading = false;
	/**
	 * 1-based index into TAG_NAMES of the chosen tag, 0 for none; sent to AddTagsActivity as
	 * "on_click_no".
	 */
	private int tagIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_push_news);
		backButton = (Button) findViewById(R.id.feed_push_new_back_btn);
		pushButton = (Button) findViewById(R.id.feed_push_new_push_btn);
		pushButton.setEnabled(false);

		addPicView = findViewById(R.id.addPic);

		contentImage = (ImageView) findViewById(R.id.feed_push_new_content_image);
		contentEdit = (MyEditText) findViewById(R.id.feed_push_new_content_edittext);
		contentImageDelButton = (ImageView) findViewById(R.id.feed_push_new_content_image_del);
		contentEdit.addTextChangedListener(this);
		wordNumText = (TextView) findViewById(R.id.feed_pub_word_num);

		// Sets the counter once up front, since afterTextChanged only runs after an edit.
		UiUtil.updateWordCountLimit500(this, wordNumText, contentEdit.getText().length());

		addTagButton = findViewById(R.id.feed_push_news_add_tag_btn);
		addTagButton.setOnClickListener(this);
		delTagButton = (ImageView) findViewById(R.id.feed_push_news_del_tag_btn);
		delTagButton.setOnClickListener(this);
		tagShowLayout = (LinearLayout) findViewById(R.id.feed_push_news_tag_show_layout);
		tagShowLayout.setVisibility(View.GONE);
		tagShowLayout.setOnClickListener(this);
		tagShowImage = (ImageView) findViewById(R.id.feed_push_news_tag_show_img);
		tagShowText = (TextView) findViewById(R.id.feed_push_news_tag_show_txt);
		photoShowLayout = (LinearLayout) findViewById(R.id.feed_push_news_pho_show_layout);

		backButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		contentImage.setOnClickListener(this);
		contentImageDelButton.setOnClickListener(this);

		wordNumText.setOnClickListener(this);
		findViewById(R.id.feed_push_new_copyto).setOnClickListener(this);

		contentEdit.setCopyListener(new CopyTextListener(this));

		// An empty tagName means no tag and is passed to addShare as-is.
		tagName = "";

		contentImageDelButton.setVisibility(View.GONE);
		addPicView.setVisibility(View.VISIBLE);
		addPicView.setOnClickListener(this);

		uploading = false;
		pushButton.setEnabled(true);

		exitDialog = new AlertDialogBuilder(this).setMessage(R.string.feed_pub_txt).setPositiveButton(R.string.feed_pub_exit, new ExitPublishClickListener(this))
				.setNegativeButton(R.string.feed_pub_continue, new ContinueEditingClickListener(this)).create();
		maxLengthDialog = new AlertDialogBuilder(this).setMessage(R.string.feed_pub_max_lenght).setPositiveButton(R.string.confirm, new CloseDialogClickListener(this)).create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is shown by a runnable posted on contentEdit 400 ms after resume rather
		// than right away.
		contentEdit.postDelayed(new ShowPublishKeyboardRunnable(this), 400L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		UiUtil.hideKeyboard(this);
	}

	/**
	 * 更新发布按钮状态
	 */
	private void updatePushButton() {
		if (uploading) {
			pushButton.setEnabled(false);
		} else {
			if (contentEdit.getText().toString().contains("$" + (char) 169)) {
				ClipboardUtil.countEmoji(contentEdit.getText().toString());
			}
			pushButton.setEnabled(true);
		}
	}

	private String tagName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_push_new_back_btn:
			// 隐藏键盘
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);

			// With no text and no image there is nothing to lose, so the screen closes without
			// asking.
			if (TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(imagePath)) {
				finish();
			} else {
				if (!exitDialog.isShowing())
					exitDialog.show();
			}
			break;
		case R.id.feed_push_new_push_btn:
			if (!UiUtil.isFastDoubleClick()) {
				UiUtil.hideKeyboard(this);
				// Blocks repeat taps during validation; each rejecting branch below makes the
				// button clickable again before returning.
				pushButton.setClickable(false);
				// Checks use the trimmed text: "  hello  " is 5 characters and is rejected as
				// shorter than 10.
				String content = contentEdit.getText().toString().trim();
				if (SensitiveWordFilter.containsSensitiveWord(content)) {
					ToastUtil.postToast(this, getString(R.string.filter_expressions), Toast.LENGTH_SHORT);
					pushButton.setClickable(true);
					return;
				}
				// Accepted length is 10 to 500 inclusive, measured as raw length, unlike the
				// counter, which subtracts the marker count; 9 characters shows a toast, 501 shows
				// maxLengthDialog.
				if (content.length() < 10) {
					pushButton.setClickable(true);
					ToastUtil.postToast(this, getString(R.string.feed_content_short), Toast.LENGTH_SHORT);
					pushButton.setClickable(true);
					return;
				} else if (content.length() > 500) {
					pushButton.setClickable(true);
					if (!maxLengthDialog.isShowing()) {
						maxLengthDialog.show();
					}
					pushButton.setClickable(true);
					return;
				}
				if (ClipboardUtil.hasEmoji(content)) {
					ToastUtil.postToast(this, getString(R.string.no_face), Toast.LENGTH_SHORT);
					pushButton.setClickable(true);
					return;
				}
				boolean isEmpty = TextUtils.isEmpty(content);
				String img = imagePath;
				String tag = tagName;
				PublishRequestCallback callback = new PublishRequestCallback(this, this, false);
				// img may be null and tag may be empty; both go to the request exactly as stored.
				FeedApi.addShare(getCurrentUserId(), content, null, null, null, img, tag, callback);
			}
			break;
		case R.id.feed_push_new_copyto:
			if (!UiUtil.isFastDoubleClick()) {
				UiUtil.hideKeyboard(this);
				// Opens the follow picker with request code 1; chosen users come back in
				// onActivityResult and are inserted as mentions.
				SelectMyFollowActivity.start2(this, 1);
			}
			break;
		case R.id.feed_push_news_del_tag_btn:
			if (!UiUtil.isFastDoubleClick()) {
				tagName = "";
				delTagButton.setVisibility(View.GONE);
				tagShowLayout.setVisibility(View.GONE);
				addTagButton.setVisibility(View.VISIBLE);
				// Resetting tagIndex means AddTagsActivity next opens with no preselection.
				tagIndex = 0;
			}
			break;
		case R.id.feed_push_news_add_tag_btn:
		case R.id.feed_push_news_tag_show_layout:
		case R.id.feed_push_news_tag_show_img:
		case R.id.feed_push_news_tag_show_txt:
			if (!UiUtil.isFastDoubleClick()) {
				Intent i = new Intent(FeedPublishActivity.this, AddTagsActivity.class);
				i.putExtra("on_click_no", tagIndex);
				// Request code 2; the chosen index returns in onActivityResult.
				startActivityForResult(i, 2);
			}
			break;
		case R.id.addPic:
		case R.id.feed_push_new_content_image:
			UiUtil.hideKeyboard(this);
			// Three-item picker: camera, gallery, cancel; PhotoPickerClickListener handles the
			// choice.
			new AlertDialogBuilder(FeedPublishActivity.this).setItems(
					new String[] { getString(R.string.feed_pub_image_source_camera), getString(R.string.feed_pub_image_source_gallery), getString(R.string.cancel) },
					new PhotoPickerClickListener(this)).setTitle(getString(R.string.feed_pub_image_source)).show();
			break;
		case R.id.feed_push_new_content_image_del:
			// Restores the placeholder and the add-picture view, and nulls imagePath so the next
			// publish sends no image.
			contentImage.setImageResource(R.drawable.fabu_tupian);
			contentImageDelButton.setVisibility(View.GONE);
			addPicView.setVisibility(View.VISIBLE);
			photoShowLayout.setVisibility(View.GONE);
			pushButton.setEnabled(true);
			imagePath = null;
			updatePushButton();
			break;
		}
	}

	/**
	 * Parallel arrays of the eight tags: entry tagIndex - 1 gives the label and its icon.
	 */
	public static final String[] TAG_NAMES = { "招聘", "求职", "众筹", "合作", "闲谈", "院校", "职场", "活动" };
	public static final int[] TAG_ICONS = { R.drawable.biaoqian_zhaopin_2x, R.drawable.biaoqian_qiuzhi_2x, R.drawable.biaoqian_zhongchou_2x, R.drawable.biaoqian_hezuo_2x,
			R.drawable.bianqian_xiantan_2x, R.drawable.biaoqian_yuanxiao_2x, R.drawable.biaoqian_zhichang_2x, R.drawable.biaoqian_huodong_2x };

	@Override
	public void afterTextChanged(Editable s) {
		if (lastText != null) {
			// The counter shows the length minus ClipboardUtil.countEmoji when the "$" marker
			// sequence is present; e.g. 20 characters with a marker count of 4 shows 16.
			int count = lastText.length();
			if (lastText.toString().contains("$" + (char) 169)) {
				count -= ClipboardUtil.countEmoji(lastText.toString());
			}
			UiUtil.updateWordCountLimit500(this, wordNumText, count);
			updatePushButton();
		}
		// The draft is saved on every edit, so it is kept even if the screen is left without
		// onBackPressed.
		PrefsUtil.putString(userId, "last_uncompleted_feed", lastText.toString());
		PrefsUtil.commit();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.lastText = s;
	}

	/**
	 * 显示已选择的图片
	 */
	private void showSelectedImage(File f) {
		// A 100 dp square thumbnail is decoded for display; if decoding fails, a toast is shown
		// and imagePath is reset to null.
		imagePath = f.getAbsolutePath();
		int edge = ScreenMetrics.getInstance(getApplicationContext()).dp2px(100.0F);
		Bitmap contentBitmap = ImageFileUtil.decodeSampledFile(f, edge, edge, false);
		if (contentBitmap == null) {
			ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getString(R.string.file_read_error), Toast.LENGTH_SHORT);
			imagePath = null;
		} else {
			// The angle from readImageDegree is applied to both the thumbnail and the full upload
			// copy so they share one orientation.
			int angle = ImageFileUtil.readImageDegree(imagePath);
			Bitmap degreeBtm = ImageFileUtil.rotateBitmap(contentBitmap, angle);
			try {
				// The full image is re-decoded with 1440 * 360 = 518400, rotated, and written at
				// JPEG quality 100 to the fixed file tempimage.jpg, which each selection
				// overwrites; on an IO or out-of-memory error imagePath keeps the picked file's
				// path.
				contentBitmap = ImageFileUtil.decodeScaledFile(imagePath, 1440 * 360);
				contentBitmap = ImageFileUtil.rotateBitmap(contentBitmap, angle);
				String tempPath = ImageFileUtil.getTempDirPath() + "tempimage.jpg";
				FileOutputStream fos = new FileOutputStream(tempPath);
				contentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				imagePath = tempPath;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The preview uses the rotated thumbnail whether or not re-encoding succeeded.
			contentImage.setImageBitmap(degreeBtm);
			contentImage.setVisibility(View.VISIBLE);
			contentImageDelButton.setVisibility(View.VISIBLE);
			addPicView.setVisibility(View.GONE);
			photoShowLayout.setVisibility(View.VISIBLE);
			updatePushButton();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Clearing the text also overwrites the saved draft through afterTextChanged.
			contentEdit.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPictureResult(int requestCode, Object result) {
		// A null result, or a request code other than camera or gallery, is ignored.
		if (result != null) {
			switch (requestCode) {
			case cameraRequestCode:
			case galleryRequestCode:
				if (result instanceof File) {
					File f = (File) result;
					Logger.debugWithTag("size", "size==" + f.length());
					showSelectedImage((File) result);
				} else if (result instanceof Uri) {
					Uri uri = (Uri) result;
					String[] proj = { MediaStore.Images.Media.DATA };
					// The gallery Uri is resolved to a file path through the MediaStore DATA
					// column, then shown in ImagePreview before it is used.
					Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor.getString(actual_image_column_index);
					if (TextUtils.isEmpty(img_path)) {
						ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getString(R.string.file_read_error), Toast.LENGTH_SHORT);
					} else {
						Intent intent = new Intent(this, ImagePreview.class);
						File file = new File(img_path);
						intent.putExtra("imageUri", file.getAbsolutePath());
						startActivityForResult(intent, 1105);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (uploading) {
			UiUtil.hideKeyboard(this);
		} else {
			// Saves the text, plus the image path or an empty string when there is none, before
			// closing.
			PrefsUtil.putString(userId, "last_uncompleted_feed", lastText.toString());
			if (imagePath != null)
				PrefsUtil.putString(userId, "last_uncompleted_feed_image", imagePath);
			else
				PrefsUtil.putString(userId, "last_uncompleted_feed_image", "");
			PrefsUtil.commit();
			UiUtil.finishActivity(this);
		}
	}

	public void onEventMainThread(String evt) {
		// Both network events are acted on only while uploading; each dialog is built on first use
		// and reused later.
		if ("network_unable".equals(evt)) {
			if (uploading) {
				if (networkUnableDialog == null)
					networkUnableDialog = new AlertDialogBuilder(FeedPublishActivity.this).setTitle(R.string.prompt).setMessage(R.string.video_upload_stop)
							.setPositiveButton(R.string.confirm, new NoOpClickListener(this)).create();
				if (!networkUnableDialog.isShowing()) {
					networkUnableDialog.setCanceledOnTouchOutside(true);
					networkUnableDialog.setCancelable(true);
					networkUnableDialog.show();
					networkUnableDialog.setOnDismissListener(new DialogDismissNoOp(this));
				}
			}
		} else if ("network_changed".equals(evt)) {
			if (uploading) {
				if (networkChangedDialog == null)
					networkChangedDialog = new AlertDialogBuilder(FeedPublishActivity.this).setTitle(R.string.prompt).setMessage(R.string.video_upload_netchange)
							.setPositiveButton(R.string.btn_i_konw, new CancelClickListener(this)).create();
				if (!networkChangedDialog.isShowing()) {
					networkChangedDialog.setCanceledOnTouchOutside(true);
					networkChangedDialog.setCancelable(true);
					networkChangedDialog.show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1105) {
			// Result from ImagePreview: the previewed path in "filepath" goes through
			// showSelectedImage.
			String file_path = data.getStringExtra("filepath");
			if (file_path == null) {
				Logger.debug("Common.PREVIEW_IMAGE filePath null");
				return;
			}
			File f = new File(file_path);
			Logger.debugWithTag("size", "size==" + f.length());
			showSelectedImage(f);
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				ArrayList<BaseUser> userList = data.getParcelableArrayListExtra("myfollows");
				// Each selected user with a non-empty display name is inserted as a mention;
				// afterwards the cursor moves to the end of the text.
				for (BaseUser user : userList) {
					if (!TextUtils.isEmpty(user.getDisplayName())) {
						ClipboardUtil.insertMention(contentEdit, user.getDisplayName(), user.getTargetId());
					}
				}
				contentEdit.setSelection(contentEdit.getText().length());
			}
		} else if (requestCode == 2 && data != null) {
			int no = data.getIntExtra("on_click_no", 0);
			// Values 1 to 8 map to index no - 1, so no = 3 selects TAG_NAMES[2] and TAG_ICONS[2];
			// 0 or values above 8 clear the tag through the delete button's handler.
			if (no <= 8 && no != 0) {
				tagName = TAG_NAMES[no - 1];
				tagShowImage.setImageResource(TAG_ICONS[no - 1]);
				tagShowText.setText(TAG_NAMES[no - 1]);

				addTagButton.setVisibility(View.GONE);
				delTagButton.setVisibility(View.VISIBLE);
				tagShowLayout.setVisibility(View.VISIBLE);

			} else
				delTagButton.performClick();
			// Assigned after the branch, so the stored index equals the returned value even when
			// the tag was cleared.
			tagIndex = no;
		}
		// Results that reach this point are also passed on to PictureActivity.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		String status = "消失";
		if (hasFocus) {
			status = "弹出";
		}
		// Shows one of two fixed strings depending on whether the view gained or lost focus.
		ToastUtil.postToast(this, status, Toast.LENGTH_SHORT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is always consumed: an empty draft closes at once; otherwise the back-button
		// handler runs, hiding the keyboard and opening exitDialog, unless that dialog is already
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(imagePath)) {
				finish();
			} else {
				if (!exitDialog.isShowing()) {
					backButton.performClick();
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}

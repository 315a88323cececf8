/*
 * Lets the user pick interest tags, then opens MainActivity as a fresh task carrying the profile
 * fields from earlier screens plus the chosen tag ids. onCreate reads the name, school, company
 * and position extras and configures the TagsEditorView. It then requests personal tag suggestions
 * for that company and position through PassportApi, with TagCallback receiving the reply. The
 * editor reports selection changes through onTagsChanged, which enables the enter button only
 * while at least one tag is checked. The image view opens an add-tag dialog that either pages to
 * an existing tag or shows a loading dialog.
 */
package com.pellezo.school.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.net.PassportApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.util.LoadingDialogUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.OnTagsChangedListener;
import com.pellezo.school.view.TagsEditorView;
import com.pellezo.school.view.TagsEditorView.AddTagDialog;

import java.util.List;

public class CompleteSchoolActivity extends BaseActivity implements
		OnClickListener, OnTagsChangedListener {
	TagsEditorView tagsEditor;

	private String userName;
	private String school;
	private String company;
	private String position;
	private Button nextButton;
	private RequestHandle requestHandle;

	private TextView tipView;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_enter) {
			// The count is checked again here: an empty selection shows a toast instead of leaving
			// the screen.
			List<Tag> tags = tagsEditor.getCheckedTags();
			if (tags.size() != 0) {
				Intent intent = new Intent(this, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK drops the registration screens from the back
				// stack, so back from MainActivity cannot return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("IsNewUser", true);
				intent.putExtra("UserName", userName);
				intent.putExtra("UserCompany", company);
				intent.putExtra("UserPosition", position);
				intent.putExtra("UserSchool", school);

				StringBuffer tagsBuffer = new StringBuffer();
				// Each id is appended with a trailing comma, and the last comma is removed
				// afterwards. For example, ids 5 and 9 give "5,9," and then "5,9".
				for (Tag tag : tags) {
					tagsBuffer.append(tag.tagID + ",");
				}
				int subIndex = tagsBuffer.lastIndexOf(",");
				// The -1 guard keeps deleteCharAt from running when no comma was appended.
				if (subIndex != -1) {
					tagsBuffer.deleteCharAt(subIndex);
				}

				String tagsStr = tagsBuffer.toString();
				intent.putExtra("UserTags", tagsStr);

				Logger.debug("UserTags:" + tagsStr);

				startActivity(intent);

			} else {
				ToastUtil.showToast(this, getString(R.string.tip_tags_editor_must_one));
			}

		} else if (v instanceof ImageView) {
			// Any ImageView routed to this listener opens dialog 101, the add-tag dialog built in
			// onCreateDialog.
			showDialog(101);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_school);

		tipView = (TextView) findViewById(R.id.tv_tip);
		tagsEditor = (TagsEditorView) findViewById(R.id.tags_editor);
		EditorStyle config = new EditorStyle();
		tagsEditor.setConfig(config);
		tagsEditor.setSelectionListener(this);
		school = getIntent().getStringExtra("InputSchool");
		userName = getIntent().getStringExtra("InputName");
		company = getIntent().getStringExtra("Company");
		position = getIntent().getStringExtra("Position");

		nextButton = (Button) findViewById(R.id.btn_enter);
		// The stored slogan replaces the layout's default tip text only when it is non-empty.
		if(!TextUtils.isEmpty(AccountStore.getRegisterSlogan2())){
			tipView.setText(AccountStore.getRegisterSlogan2());
		}
		
		if (requestHandle != null) {
			requestHandle.isActive(true);
		}
		String userId = AccountStore.getUserId();
		String thirdId = AccountStore.getThirdId(AccountStore.getThirdType());
		int thirdIdType = AccountStore.getThirdType();
		// Suggestions are requested for the company and position from the previous screen. The
		// returned handle is kept in requestHandle.
		requestHandle = PassportApi.getPersonalTag(userId, company, position,
				40, new TagCallback(CompleteSchoolActivity.this));
	}

	@Override
	public final void onTagsChanged(List<Tag> tags) {
		// This keeps the enter button in step with the editor's current selection.
		nextButton.setEnabled(tags.size() > 0);

	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		if (101 == id) {
			dialog = new AddTagDialog(this);
			((AddTagDialog) dialog).setConfirmListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog hands over the typed text as the view's tag. Input that is blank
					// after trimming is ignored.
					String tag = ((String) v.getTag()).trim();
					if (TextUtils.isEmpty(tag)) {
						return;
					}

					// findTagPage gives -1 when the tag is not among the editor's tags, and then
					// only a loading dialog is shown. Otherwise the editor switches to that page
					// and selects the tag.
					int pos = tagsEditor.findTagPage(tag);
					if (pos == -1) {
						LoadingDialogUtil.show(CompleteSchoolActivity.this);
					} else {
						tagsEditor.setCurrentPage(pos);
						tagsEditor.selectTag(tag);
					}

				}
			});
		}

		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This name matches the one passed to onPageStart in onResume.
		MobclickAgent.onPageEnd("add tag-login");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("add tag-login");
		MobclickAgent.onResume(this);
	}
}

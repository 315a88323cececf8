/*
 * Shows a tag editor so the user can pick profile tags, and saves the chosen ones to the server.
 * onCreate styles the editor, reads the Company and Position extras and the user's locally stored
 * tags, then shows a progress dialog and starts the personal-tag request. The results of that
 * request and of the save go to EditTagLoadCallback and EditTagSaveCallback, each given this
 * activity. The finish button sends the IDs of the checked tags as one comma-separated string. The
 * two static helpers merge tag lists by cleaned content and keep the order in which entries first
 * appear.
 */
package com.pellezo.school.activity.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellezo.net.PassportApi;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.util.TagData;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.TagsEditorView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EditTagActivity extends BaseActivity implements View.OnClickListener{
	
	TagsEditorView tagsEditor;
	protected ProgressDialog progressDialog;
	private RequestHandle request;
	private String company;
	private String position;
	List<Tag> tags;
	private Button backButton;
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_finish:
			// Saving needs at least one checked tag; with none, a toast is shown and no request is
			// sent.
			if (tagsEditor.getCheckedTags().size()!=0) {
				String checkedTagString = "";
				
				List<Tag> checkedTag= tagsEditor.getCheckedTags(); 
				StringBuffer sb = new StringBuffer();
				// Each ID is followed by a comma and the last comma is then removed, e.g. IDs 5
				// and 9 give "5,9," and deleting index 3 leaves "5,9".
				for(Tag tag:checkedTag){
					sb.append(tag.tagID+",");
				}
						
				int ididx = sb.lastIndexOf(",");
				if(ididx != -1){
					sb.deleteCharAt(ididx);
				}
				checkedTagString = sb.toString();
				ProfileApi.updateUserTag(userId,
						checkedTagString, new EditTagSaveCallback(EditTagActivity.this));
			}else {
				ToastUtil.showToast(EditTagActivity.this, this.getString(R.string.tip_tags_editor_must_one));
			}
			break;
		
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.school_profile_edit_tag);
		tagsEditor = (TagsEditorView) findViewById(R.id.tags_editor);
        EditorStyle style = new EditorStyle();
        style.visibleCount = 20;
        style.selectedOffset = 6;
        style.paddingCount = 6;
        style.subTextSize = 13;
        // This chained assignment sets both titleTextSize and itemMarginPx to 6.
        style.titleTextSize = style.itemMarginPx = 6;
        tagsEditor.setConfig(style);

       
		// Either extra may be null if the caller did not set it; the values go unchanged into
		// getPersonalTag.
		company=getIntent().getStringExtra("Company");
		position=getIntent().getStringExtra("Position");
		
       
        tags = TagDao.queryTagsByUser(getApplicationContext(), userId);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
       
       
        if(request != null)
            request.isActive(true);
		
        // The dialog is shown before the request starts so it covers the whole load.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(EditTagActivity.this.getString(R.string.loading));
        progressDialog.show();
       
       
       
        String uid = AccountStore.getUserId();    
        AccountStore.getNickName(AccountStore.getAccountName());
        AccountStore.getAccountName();

        // The returned handle is kept in request; the numeric argument is passed as given.
        request = PassportApi.getPersonalTag(uid, company,position, 40,
          		 new EditTagLoadCallback(EditTagActivity.this));
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// onStop can run again after a restart, while the dialog is created only in onCreate, so
		// it is nulled and the later call skips it.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog=null;
		}
	}

	// Cleans and checks the given tags, then appends the default tags whose content is not present yet
	static List<Tag> mergeWithDefaultTags(EditTagActivity activity, List<Tag> checkedTags) {
		List<Tag> result = new ArrayList<Tag>();
		LinkedHashMap<String, Tag> tagMap = new LinkedHashMap<String, Tag>();
		// A null list counts as empty because the loop condition checks for null first.
		for (int index = 0; checkedTags != null && index < checkedTags.size(); index++) {
			Tag tag = checkedTags.get(index);
			// Tags with empty content are dropped. The rest are trimmed, stripped of CR and LF,
			// and marked checked. If two cleaned contents match, such as " Java\n" and "Java", the
			// later tag replaces the value but keeps the first one's position.
			if (!TextUtils.isEmpty(tag.tagContent)) {
				tag.tagContent = tag.tagContent.trim().replaceAll("\r", "").replaceAll("\n", "");
				tag.checked = true;
				tagMap.put(tag.tagContent, tag);
			}
		}
		// Default tags are added only for new content, so a checked tag always wins over a default
		// with the same text.
		for (Tag tag : TagData.buildIndustryTags()) {
			if (!tagMap.containsKey(tag.tagContent)) {
				tagMap.put(tag.tagContent, tag);
			}
		}
		result.addAll(tagMap.values());
		return result;
	}

	// Cleans and checks the given tags, then appends the cleaned other tags whose content is not present yet
	static List<Tag> mergeTags(EditTagActivity activity, List<Tag> checkedTags, List<Tag> otherTags) {
		int index = 0;
		List<Tag> result = new ArrayList<Tag>();
		LinkedHashMap<String, Tag> tagMap = new LinkedHashMap<String, Tag>();
		for (int checkedIndex = 0; checkedTags != null && checkedIndex < checkedTags.size(); checkedIndex++) {
			Tag tag = checkedTags.get(checkedIndex);
			if (!TextUtils.isEmpty(tag.tagContent)) {
				tag.tagContent = tag.tagContent.trim().replaceAll("\r", "").replaceAll("\n", "");
				tag.checked = true;
				tagMap.put(tag.tagContent, tag);
			}
		}
		// Other tags are cleaned before the lookup, but the cleaned text is written back only when
		// the tag is added. Unlike checked tags, they are not marked checked.
		for (; otherTags != null && index < otherTags.size(); index++) {
			Tag tag = otherTags.get(index);
			String content = tag.tagContent;
			if (!TextUtils.isEmpty(content)) {
				String cleanContent = content.trim().replaceAll("\r", "").replaceAll("\n", "");
				if (!tagMap.containsKey(cleanContent)) {
					tag.tagContent = cleanContent;
					tagMap.put(tag.tagContent, tag);
				}
			}
		}
		result.addAll(tagMap.values());
		return result;
	}
}

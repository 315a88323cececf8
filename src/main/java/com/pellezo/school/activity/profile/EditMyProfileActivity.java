/*
 * Lets the user with userId edit their profile. onCreate loads the stored User through UserDao,
 * turns its fields into ProfileItem rows and inflates one view per row: basic rows, plus up to
 * three mobile, email and telephone values and a weibo row. populateList rebuilds rows from
 * basicItems and detailItems, so syncDetailValues must copy typed text back into detailItems
 * before any rebuild. On Save, collectProfile reads every row view back into profile and onClick
 * checks required fields and the email format. save then either calls ProfileApi or writes through
 * UserDao and starts the sync service, while onPictureResult uploads or stores a photo picked
 * through the PictureActivity flow.
 */
package com.pellezo.school.activity.profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.OauthActivity4Scope;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.Industry;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PayloadParser;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.AreaWheelWindow;
import com.pellezo.school.view.CompanySuggestPopup;
import com.pellezo.school.view.IndustryWheelWindow;
import com.pellezo.school.view.WithClearerEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for Back, Save, the head photo row, delete icons, industry,
 * area and weibo rows and the add-more footer; onClick tells them apart by view id.
 */
public class EditMyProfileActivity extends PictureActivity implements OnClickListener{

	/**
	 * Intent extra key; when true, onCreate focuses the first blank of display name, company,
	 * department and title.
	 */
	public final String NEED_FOCUS_EXTRA = "needSetFoucs";
	
	Context context;	
	/**
	 * Row type values: insertSorted orders rows by them, and kind0 to kind5 are also the slots at
	 * which onCreate adds each PendingEdit. kind6, kind7, kind8 and kind12 mark the mobile, email,
	 * telephone and weibo rows.
	 */
	public final int kind0 = 0; 
	public final int kind1 = 1; 
	public final int kind2 = 2; 
	public final int kind3 = 3; 
	public final int kind4 = 4; 
	public final int kind5 = 5; 
	public final int kind6 = 6; 
	public final int kind7 = 7; 
	public final int kind8 = 8; 
	public final int kind9 = 10; 
	public final int kind10 = 11; 
	public final int kind11 = 12; 
	public final int kind12 = 13; 
	public final int kind13 = 1; 

	public final int flag1 = 1;
	public final int flag2 = 1;
	public final int flag3 = 1;
	/**
	 * Per-kind row limits passed to addMultiItems for mobile, email and telephone; reaching a
	 * limit takes that kind out of the add-more choices.
	 */
	public final int count1 = 3;
	public final int count2 = 3;
	public final int count3 = 3;
	public final int count4 = 3;
	public final int flag5 = 1;
	public final int flag6 = 1;
	public final int flag7 = 1;


	private final int flag8 = 1;
	private final int zero = 0;
    /**
     * Request codes handed to startGetPic; onPictureResult uses them to tell a direct pick from a
     * picture that still goes through ImagePreview.
     */
    private final int REQUEST_PICK_PHOTO = 1001;
    private final int REQUEST_CROP_PHOTO = 1002;
    /**
     * Width and height in pixels requested from startGetPic for a previewed avatar.
     */
    public final int AVATAR_WIDTH = 512;
    public final int AVATAR_HEIGHT = 512;
    /**
     * Request code for the weibo binding screen, started from a weibo row that shows the no_bind
     * text.
     */
    private final int REQUEST_BIND_WEIBO = 1013;
    private final int requestA = 1014;
    private final int requestB = 1018; 

    /**
     * Working copy of the user: filled from UserDao in onCreate, then cleared and refilled from
     * the row views by collectProfile before it is saved.
     */
    User profile;
    /**
     * Child 0 of basicContainer is the photo row added in onCreate; item rows start at index 1.
     */
    public LinearLayout basicContainer;
    public LinearLayout detailContainer;
    ImageView headPhotoView;
    File imageFile;

    /**
     * Rows in display order; detail rows match detailContainer children index by index, which
     * syncDetailValues and the delete-icon index tags depend on.
     */
    public ArrayList<ProfileItem> basicItems; 
    public ArrayList<ProfileItem> detailItems; 
    /**
     * One entry per detail kind that can be added; selectedNames offers only those whose changed
     * flag is true in the add-more dialog.
     */
    ArrayList<PendingEdit> pendingEdits; 
    
    public final int ITEM_TYPE_BASIC = 1003;
    public final int ITEM_TYPE_DETAIL = 1004;

    /**
     * Set when a picked photo is kept locally; save uses photoPath to set the avatar once a new
     * user row has been written.
     */
    private boolean photoChanged = false;
    private String photoPath;
    /**
     * Latched by collectProfile on the first invalid email and cleared by onClick when the warning
     * dialog is shown.
     */
    private boolean emailIllegal;
    private boolean mobileIllegal;

    private Button backButton;
    private RelativeLayout emptyFieldLayout;
    private TextView emptyFieldText;
    EditText focusedEditText;
    
    /**
     * Three spaces separate the two industry parts. onWindowFocusChanged splits on the same literal.
     */
    public static String INDUSTRY_SEPARATOR = "   ";

    private IndustryWheelWindow industryWindow;
    private AreaWheelWindow areaWindow;
    /**
     * Converts the joined entry strings built in collectProfile (parseItems) and the weibo entry
     * (parseEntry) into the form set back on profile.
     */
    private PayloadParser payloadParser;
    /**
     * Created on the first save and reshown afterwards; finishWithResult dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Built by parseKeyValueMap from the stored JSON; identity keys keep entries whose 'p' values
     * repeat.
     */
    private IdentityHashMap<String, String> mobileMap;
    private IdentityHashMap<String, String> emailMap;
    private IdentityHashMap<String, String> phoneMap;
    private HashMap<String, String> weiboMap; 

    /**
     * Company edit, its row and the industry value view, captured by populateList and handed to
     * CompanySuggestPopup on the first window focus.
     */
    private WithClearerEditText companyInput; 
    private View companyItemView; 
    private TextView industryValueView; 
    private CompanySuggestPopup suggestPopup;
    private boolean needFocus;

    /**
     * Edit fields captured while rows are built; onCreate and Save move focus to them when the
     * matching value is blank.
     */
    private EditText displayNameField;
    private EditText companyField;
    private EditText titleField;
    private EditText departmentField;

    private String displayNameText;
    private String companyText;
    private String departmentText;
    private String titleText;  

    /**
     * Result of UserDao.refreshUser; it decides between add and update in save and whether a new
     * avatar is written at once in onPictureResult.
     */
    private boolean userExists;
    /**
     * Position in detailItems that populateList focuses on its next detail rebuild; -1 means none,
     * and it is reset after use.
     */
    int focusIndex = -1; 
    
    /**
     * Chooses populateList with sorted multi-value detail rows, or populateListSimple with one row
     * per stored field.
     */
    private boolean extendedMode = true; 
    
    @Override 
	protected void onCreate(Bundle savedInstanceState) { 
    	setContentView(R.layout.edit_my_profile);  
	    super.onCreate(savedInstanceState); 
	    context = this;
	    
	    profile = new User();
	    profile.setUserId(userId);
        profile.setUserType("1");

        // refreshUser fills profile for this id and reports whether the user already exists, which
        // later picks add or update.
        userExists = UserDao.refreshUser(context, profile);
        displayNameText = profile.getDisplayName();
        companyText = profile.getCompany();
        departmentText = profile.getDep();
        titleText = profile.getTitle();

	    Intent intent = getIntent();
	    needFocus = intent.getBooleanExtra(NEED_FOCUS_EXTRA, false);
        basicItems = new ArrayList<ProfileItem>();
        detailItems = new ArrayList<ProfileItem>();
        pendingEdits = new ArrayList<PendingEdit>();
        
        // Each PendingEdit is added at its kind index, so its position in pendingEdits matches
        // kind0 to kind5.
        if (extendedMode) {
        	PendingEdit mobile = new PendingEdit(this, getString(R.string.mobilephone), true);
        	pendingEdits.add(kind0, mobile);
        	PendingEdit email = new PendingEdit(this, getString(R.string.email), true);
        	pendingEdits.add(kind1, email);
        	PendingEdit phone = new PendingEdit(this, getString(R.string.telephone), true);
        	pendingEdits.add(kind2, phone);
        	PendingEdit address = new PendingEdit(this, getString(R.string.address), true);
        	pendingEdits.add(kind3, address);
        	PendingEdit homepage = new PendingEdit(this, getString(R.string.website), true);
        	pendingEdits.add(kind4, homepage);
        	PendingEdit qq = new PendingEdit(this, getString(R.string.qq), true);
        	pendingEdits.add(kind5, qq);

        	String[] weiboname;
        	
        	// basic info
            String realname = profile.getDisplayName();
            // insertSorted orders rows by kind, so basic rows stay in the order name, company,
            // department, title, industry whatever the insert order.
            insertSorted(new ProfileItem(getString(R.string.display_name), realname, false, kind0), basicItems);
            insertSorted(new ProfileItem(getString(R.string.company), profile.getCompany(), false, kind1), basicItems);
            insertSorted(new ProfileItem(getString(R.string.department), profile.getDep(), false, kind2), basicItems);
            insertSorted(new ProfileItem(getString(R.string.title), profile.getTitle(), false, kind3), basicItems);
            insertSorted(new ProfileItem(getString(R.string.industry), profile.getParsedIndustry(), false, kind4), basicItems);
                        
            // detailed info
            mobileMap = parseKeyValueMap(profile.getMobile());
            // Keeps at most the first three 'v' values; e.g. four stored mobiles show as three
            // rows, and a missing or empty list gives null and no rows.
            String[] mobiles = firstThree(parseJsonValues(profile.getMobile()), 3);
            // Mobile rows are required, which in populateList gives each a delete icon; count1
            // caps them at three.
            addMultiItems(mobiles, getString(R.string.mobilephone), kind6, true, count1, detailItems);
        	
            emailMap = parseKeyValueMap(profile.getEmail());
        	String[] emails = firstThree(parseJsonValues(profile.getEmail()), 3);
        	addMultiItems(emails, getString(R.string.email), kind7, true, count2, detailItems);
            
            phoneMap = parseKeyValueMap(profile.getPhone());
        	String[] phones = firstThree(parseJsonValues(profile.getPhone()), 3);
        	addMultiItems(phones, getString(R.string.telephone), kind8, true, count3, detailItems);

        	// With no weibo map the row shows the no_bind text, which populateList greys out and
        	// onClick treats as a request to bind.
        	weiboname = weiboMap != null ? firstValue(weiboMap, 1) : new String[]{getString(R.string.no_bind)} ;
        	// The weibo row is not required, so it gets no delete icon, and its limit is one.
        	addMultiItems(weiboname, getString(R.string.weibo_sina), kind12, false, 1, detailItems);
        	 
        } else {
            // Simple mode shows each field as a single row holding the stored string as it is,
            // detail fields included.
            String realname = profile.getDisplayName();
            ProfileItem nameItem = new ProfileItem(getString(R.string.display_name), realname);
            basicItems.add(nameItem);
            ProfileItem companyItem = new ProfileItem(getString(R.string.company), profile.getCompany());
            basicItems.add(companyItem);
            ProfileItem departmentItem = new ProfileItem(getString(R.string.department), profile.getDep());
            basicItems.add(departmentItem);
            ProfileItem titleItem = new ProfileItem(getString(R.string.title), profile.getTitle());
            basicItems.add(titleItem);
            ProfileItem industryItem = new ProfileItem(getString(R.string.industry), profile.getParsedIndustry());
            basicItems.add(industryItem);

        	String mobile = profile.getMobile();
        	ProfileItem mobileItem = new ProfileItem(getString(R.string.mobilephone), mobile);
        	detailItems.add(mobileItem);
            
        	String email = profile.getEmail();
        	ProfileItem emailItem = new ProfileItem(getString(R.string.email), email);
        	detailItems.add(emailItem);
            
        	String wechatId = profile.getPhone();
        	ProfileItem qqItem = new ProfileItem(getString(R.string.telephone), wechatId);
        	detailItems.add(qqItem);
        }

        payloadParser = new PayloadParser();
        
        backButton = (Button) findViewById(R.id.btn_back);
        Button saveButton = (Button) findViewById(R.id.btn_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        emptyFieldLayout = (RelativeLayout) findViewById(R.id.layout_empty_field);
        emptyFieldText = (TextView) findViewById(R.id.tv_empty_field);
        
    	basicContainer = (LinearLayout) findViewById(R.id.layout_basic_info);
    	detailContainer = (LinearLayout) findViewById(R.id.layout_detail_info);
        
        // head photo item
        LinearLayout photoLayout = (LinearLayout)View.inflate(context, R.layout.edit_profile_photo_item, null);
        RelativeLayout headPhotoLayout = (RelativeLayout) photoLayout.findViewById(R.id.layout_head_photo);
        headPhotoView = (ImageView)photoLayout.findViewById(R.id.iv_head_photo);

    	String avatarPath = profile.getAvatar();
    	Log.i("test", "sync== "+profile.getSync());
        if (FeatureFlags.logEnabled) {
        	if (TextUtils.isEmpty(avatarPath)) {
        		headPhotoView.setImageResource(R.drawable.touxiang120);
        	} else {
        		ImageLoader.getInstance().displayImage(avatarPath, headPhotoView, ImageOptions.avatarOptions);
        	}        	
        } else {
            if (TextUtils.isEmpty(avatarPath)) {
            	headPhotoView.setImageResource(R.drawable.touxiang120);
            } else {
            	if (profile.isPhotoChanged()) {		// if the photo has been changed, use local path
            		ImageLoader.getInstance().displayImage("file://"+avatarPath, headPhotoView, ImageOptions.avatarOptions);
            	} else {							// otherwise use the stored path as it is
            		ImageLoader.getInstance().displayImage(avatarPath, headPhotoView, ImageOptions.avatarOptions);
            	}
            }
        }

        headPhotoLayout.setOnClickListener(this);
        // Added before the populate calls so the photo row stays child 0, ahead of every item row.
        basicContainer.addView(photoLayout);

        if (extendedMode){
        	populateList(basicContainer, basicItems, ITEM_TYPE_BASIC);
            populateList(detailContainer, detailItems, ITEM_TYPE_DETAIL);
        } else {
        	populateListSimple(basicContainer, basicItems, ITEM_TYPE_BASIC);
        	populateListSimple(detailContainer, detailItems, ITEM_TYPE_DETAIL);
        }
        
        // Focuses the first blank of name, company, department and title, in that order; the field
        // references come from the populate call above, so this must follow it.
        if (needFocus) {
        	if (TextUtils.isEmpty(profile.getDisplayName().trim())) {
        		displayNameField.requestFocus();
        	} 
        	else if (TextUtils.isEmpty(profile.getCompany().trim())) {
        		companyField.requestFocus();
        	}  
        	else if (TextUtils.isEmpty(profile.getDep().trim())) {
        		departmentField.requestFocus();
        	} 
            else if (TextUtils.isEmpty(profile.getTitle().trim())) {
        		titleField.requestFocus();
        	}
        } else {
        	// Without needFocus the title bar is made focusable so it can hold focus instead of an
        	// edit field.
        	findViewById(R.id.title_bar).setFocusable(true);
        	findViewById(R.id.title_bar).setFocusableInTouchMode(true);
        }
        
        // Registration for onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
	}
    
    /**
     * Builds rows for simple mode: industry and area rows show a read-only value with an arrow and
     * react to clicks, every other row shows an edit field.
     */
    private void populateListSimple(LinearLayout linearLayout, final ArrayList<ProfileItem> items, int listType){
    	// Same values as ITEM_TYPE_BASIC and ITEM_TYPE_DETAIL.
    	final int BASIC = 1003;
    	final int DETAIL = 1004;
    	if (listType == BASIC) {
    		// Child 0 is the photo row, so removal starts at index 1 and takes items.size() views.
    		if (linearLayout.getChildCount() > 1) {
    			linearLayout.removeViews(1, items.size());
    		}
    	} else if (listType == DETAIL) {
        	linearLayout.removeAllViews();
        }

        for (int i = 0; i < items.size(); i++) {
            final ProfileItem item = items.get(i);
            View itemView = View.inflate(context, R.layout.edit_profile_item, null);
            LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            TextView label = (TextView) itemView.findViewById(R.id.tv_label);
            WithClearerEditText edit = (WithClearerEditText) itemView.findViewById(R.id.et_content);
            ImageView arrowIcon = (ImageView) itemView.findViewById(R.id.iv_clickable_icon);
            TextView valueView = (TextView)itemView.findViewById(R.id.tv_content);
            View topTransparentDivider = (View) itemView.findViewById(R.id.top_transparent_divider);
            View botLineSeparate = (View) itemView.findViewById(R.id.bot_line_separate);
            
            itemView.setTag(item);
            // layout type specific operations
            if (listType == BASIC) {
            	topTransparentDivider.setVisibility(View.GONE);
            	botLineSeparate.setVisibility(View.VISIBLE);
            	// The last basic row has no bottom separator.
            	if (i == items.size()-1) botLineSeparate.setVisibility(View.GONE);
            	if (getString(R.string.department).equals(item.text)) {
            		edit.clearHint();
            	}
            } else {
            	edit.clearHint();
            	// show top line
            	topTransparentDivider.setVisibility(View.VISIBLE);
            	// hide bottom line
            	botLineSeparate.setVisibility(View.GONE);
            	itemLayout.setBackgroundResource(R.drawable.feed_item_bg);
            }
            // layout item specific operations
            if (listType == BASIC && (item.text.equals(getString(R.string.industry))
            		|| item.text.equals(getString(R.string.area)))) {
            	arrowIcon.setVisibility(View.VISIBLE);
                valueView.setVisibility(View.VISIBLE);
                edit.setVisibility(View.INVISIBLE);
                valueView.setText(item.value);
                itemLayout.setOnClickListener((OnClickListener) this);
            } else {
            	arrowIcon.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                
                edit.setText(item.value);
            }

            label.setText(item.text);
            linearLayout.addView(itemView);

            // indicate focus position
            if (item.text.equals(getString(R.string.display_name))) {
            	displayNameField = edit.getEditText();
            } 
         
            if (item.text.equals(getString(R.string.company))) {
            	companyField = edit.getEditText();
            }
            
            if (item.text.equals(getString(R.string.department))) {
            	departmentField = edit.getEditText();
            } 
                      
             if (item.text.equals(getString(R.string.title))) {
            	titleField = edit.getEditText();
            } 
        }
    }    
    
	/**
	 * populate item list in one lineaLayout 
	 * @param container the LineaLayout to host this item list
	 * @param items an item list to display items in each item
	 * @param itemType basic item or detailed item 
	 */
    public final void populateList(LinearLayout container, final ArrayList<ProfileItem> items, int itemType) {

        String[] names = null;
        
        // Clearing first lets the method run again on the same container; removeDetailItem
        // rebuilds the detail list from detailItems each time.
        if (itemType == ITEM_TYPE_BASIC) {
        	if (container != null && container.getChildCount() > 1)
        		container.removeViews(1, container.getChildCount()-1);
        } else if (itemType == ITEM_TYPE_DETAIL) {
        	container.removeAllViews();
        }
        for (int i = 0; i < items.size(); i++) {
            final ProfileItem item = items.get(i);
            View itemView = View.inflate(context, R.layout.edit_profile_item, null);
            LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            TextView label = (TextView) itemView.findViewById(R.id.tv_label);
            WithClearerEditText edit = (WithClearerEditText) itemView.findViewById(R.id.et_content);
            ImageView arrowIcon = (ImageView) itemView.findViewById(R.id.iv_clickable_icon);// industry区域图标
            TextView valueView = (TextView)itemView.findViewById(R.id.tv_content);//文本
            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete_icon);
            View botLineSeparate = (View) itemView.findViewById(R.id.bot_line_separate);

            // The row's ProfileItem stays on its view as the tag.
            itemView.setTag(item);
            
            if (itemType == ITEM_TYPE_BASIC) {
            	// show bottom line
            	botLineSeparate.setVisibility(View.VISIBLE);
            	
            	// handle last item styling within each section
            	if (i == items.size() - 1) {                    
            		botLineSeparate.setVisibility(View.GONE);
            	}

            	if (getString(R.string.department).equals(item.text)) {
            		edit.clearHint();
            	}
                
            	// The company row is kept for CompanySuggestPopup, built in onWindowFocusChanged.
            	if (item.text.equals(getString(R.string.company))) {
                	companyInput = edit;
                	companyItemView = itemView;
                }
            	
            	// The industry text is not set here: the value goes into the view's tag, and
            	// onWindowFocusChanged later sets the text from it, shortening it when it
            	// overflows.
            	if (item.text.equals(getString(R.string.industry))) {
                	arrowIcon.setVisibility(View.VISIBLE);
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setTag(item.value);
                    industryValueView = valueView;
                    edit.setVisibility(View.GONE);
    				// The row becomes clickable; onClick recognises it by its tv_label text and
    				// opens the industry wheel.
    				itemLayout.setTag(R.id.edit_profile_label, item.text);
                    itemLayout.setOnClickListener((OnClickListener) this);
                }
            	
            	if (item.text.equals(getString(R.string.area))) {
                	arrowIcon.setVisibility(View.VISIBLE);
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(item.value);
                    edit.setVisibility(View.GONE);
    				itemLayout.setTag(R.id.edit_profile_label, item.text);
                    itemLayout.setOnClickListener((OnClickListener) this);
                }
            	
            } else if (itemType == ITEM_TYPE_DETAIL) {
            	arrowIcon.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
                // Background by position: i == 0 wins even for a single row, and the last row gets
                // the bottom background only when no add-more row will be visible below it.
                if (i == 0) {
	            	itemLayout.setBackgroundResource(R.drawable.list_edit_top);
                } else if (i == items.size() -1 ){
                    int pendingItemSize = selectedNames(pendingEdits).length;
                	if (pendingItemSize <= 0) {
		            	itemLayout.setBackgroundResource(R.drawable.list_edit_bot);
		            	botLineSeparate.setVisibility(View.GONE);
                	} else {
		            	itemLayout.setBackgroundResource(R.drawable.list_edit_mid);
                	}
                } else {
	            	itemLayout.setBackgroundResource(R.drawable.list_edit_mid);
                }
            	
                edit.clearHint();
            }
            
            if (itemType == ITEM_TYPE_DETAIL) {
            	// Focuses the row at focusIndex once, then clears focusIndex so later rebuilds do
            	// not refocus it.
            	if (focusIndex != -1 && i == focusIndex) {
            		focusedEditText = edit.getEditText();
            		edit.requestFocus();
            		focusIndex = -1;	// reset focus index
            	}
            }
            
            // Required rows get a delete icon whose tags (list type, index in items, label) tell
            // removeDetailItem which row to drop.
            if (item.required) {
            	deleteIcon.setVisibility(View.VISIBLE);
            	deleteIcon.setOnClickListener(this);
            	deleteIcon.setTag(R.id.edit_profile_belong, itemType);
            	deleteIcon.setTag(R.id.edit_profile_index, i);
            	deleteIcon.setTag(R.id.edit_profile_label, item.text);
            } else {
            	deleteIcon.setVisibility(View.GONE);
            }
            
            // handle weibo item special
            if (item.text.equals(getString(R.string.weibo_sina))) {
            	if (items.size() == 1) {
            		deleteIcon.setVisibility(View.GONE);
                } else {
                	deleteIcon.setVisibility(View.INVISIBLE);
                }
            	
            	arrowIcon.setVisibility(View.VISIBLE);
                valueView.setVisibility(View.VISIBLE);
                valueView.setGravity(Gravity.RIGHT);
                valueView.setText(item.value);
                
                if (context.getString(R.string.no_bind).equals(item.value)) {
                	valueView.setTextColor(getResources().getColor(R.color.font_light_grey));
                }
                
                edit.setVisibility(View.GONE);
                itemLayout.setOnClickListener((OnClickListener) this);
                }
            
            if (item.text.equals(getString(R.string.display_name))) {
            	displayNameField = edit.getEditText();
            } else if (item.text.equals(getString(R.string.company))) {
            	companyField = edit.getEditText();
            } else if (item.text.equals(getString(R.string.department))) {
            	departmentField = edit.getEditText();
            } else if (item.text.equals(getString(R.string.title))) {
            	titleField = edit.getEditText();
            } 
                        
            label.setText(item.text);
            // Edit text is set for every row, including rows whose edit is hidden, so
            // collectProfile's blank check and syncDetailValues see the item value there.
            edit.setText(item.value);
            container.addView(itemView);
        } // end adding item into list
    
        // The footer is always the last detail child, which is why collectProfile and
        // syncDetailValues stop one short of getChildCount().
        if (itemType == ITEM_TYPE_DETAIL) {
        	View addView = View.inflate(context, R.layout.edit_profile_item_footer, null);
        	LinearLayout addItemLayout = (LinearLayout) addView.findViewById(R.id.layout_add_more);
        	ImageView addDeleteIcon = (ImageView) addView.findViewById(R.id.iv_delete_icon);
        	
        	container.addView(addView);
        	// The footer's delete-icon slot follows the same GONE or INVISIBLE rule as the weibo
        	// row.
        	if (items.size() == 1) {
        		addDeleteIcon.setVisibility(View.GONE);
            } else {
            	addDeleteIcon.setVisibility(View.INVISIBLE);
            }
            
            names = selectedNames(pendingEdits);
        	// Add-more is shown only while at least one pending edit is switched on.
        	if (names.length > 0) {
            	addItemLayout.setVisibility(View.VISIBLE);
            	addItemLayout.setOnClickListener((OnClickListener) this);
        	} else {
        		addItemLayout.setVisibility(View.GONE);
        	}
        }
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// focusCount lets this block run only the first time the window gains focus, after
		// onCreate has built the rows.
		if (hasFocus) {
			focusCount++;
			if (focusCount == 1) {
				// The popup needs the company edit, its row and the industry view captured by
				// populateList.
				suggestPopup = new CompanySuggestPopup(context, userId, companyInput, companyItemView, industryValueView);
				suggestPopup.setFocusTarget(findViewById(R.id.title_bar));
				String industry = ((String) industryValueView.getTag()).trim();
				if (!TextUtils.isEmpty(industry)) {
					// An overflowing two-part industry shows only its second part; e.g. a tag 'A
					// B' that overflows shows 'B'. Any other split leaves the text as it was, and
					// a value that fits is shown whole.
					if (UiUtil.isTextOverflowing(industry, industryValueView)) {
						String[] tag = industry.split(INDUSTRY_SEPARATOR);
						if (tag != null && tag.length == 2) {
							industryValueView.setText(tag[1]);
						}
					} else {
						industryValueView.setText(industry);
					}
				}
			}
		} 
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Reads a JSON array of objects and returns each object's 'v' string in order; returns null
	 * for an empty string, an empty array or text that fails to parse.
	 */
	private static ArrayList<String> parseJsonValues(String mobileJson) {
		if (!TextUtils.isEmpty(mobileJson)) {
			try {

				JSONArray jarrayMobile = new JSONArray(mobileJson);
				if (jarrayMobile.length() > 0) {
					ArrayList<String> val = new ArrayList<String>();
					for (int i = 0; i < jarrayMobile.length(); i++) {
						JSONObject entry = jarrayMobile.optJSONObject(i);
						String json = entry.optString("v");
						val.add(json);
					}
					return val;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns a one-element array with the value of the map's first entry in iteration order,
	 * [null] for an empty map, or null when map is null.
	 */
	private static String[] firstValue(Map<String, String> map, int count) {
		String[] values = new String[1];
		if (map != null) {
			Set<Entry<String,String>> entries = map.entrySet();
			Iterator<Entry<String,String>> it = entries.iterator();
			while (it.hasNext()) {
				values[0] = it.next().getValue();
				break;
			}
		} else {
			return null;
		}

		return values;
	}
	
	/**
	 * Copies up to count leading values into a fixed-size array whose unused slots stay null; e.g.
	 * two values with count 3 give [a, b, null]. A null or empty list gives null.
	 */
	private static String[] firstThree(ArrayList<String> list, int count) {
		String[] val = new String[count];
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (i == count) break;
				val[i] = list.get(i);
			}
		} else {
			return null;
		}

		return val;
	}

	/**
	 * Maps each object's 'p' to its 'v'. new String gives each key its own identity, so
	 * IdentityHashMap keeps two entries even when their 'p' strings are equal; returns null on
	 * empty input, an empty array or a parse error.
	 */
	private static IdentityHashMap<String, String> parseKeyValueMap(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {

				JSONArray jarray = new JSONArray(json);
				if (jarray.length() > 0) {
					IdentityHashMap<String, String> val = new IdentityHashMap<String, String>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject entry = jarray.optJSONObject(i);
						String key = new String(entry.optString("p"));
						String value = entry.optString("v");
						val.put(key, value);
					}
					return val;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Switch off pendingyEdits [index] state
	 * 
	 * @param key
	 * @param edits
	 */
	static void clearPendingEdit(String key, ArrayList<PendingEdit> edits) {
		// Only the first pending edit with this label is switched off; a label with no entry, such
		// as the weibo one, changes nothing.
		for (PendingEdit edit : edits) {
			if (edit.text.equals(key)) {
				edit.changed = false;
				break;
			}
		}
	}

	/**
	 * Counts rows carrying this label anywhere in the list, whatever their type or position.
	 */
	static int countByText(String key, ArrayList<ProfileItem> items) {
        int count = 0;
        for (ProfileItem item : items) {
            if (item.text.equals(key)) {
                count++;
            }
        }

        return count;
    }

	
	/**
	 * @param key key value of the item
	 * @param values  string array of values
	 * @param type item type used for ordering
	 * @param required is item required
	 * @param limit max value count allowed 
	 * @param items the items list to insert
	 */
	private void addMultiItems(String[] array, String key, int type, boolean required, int limit, ArrayList<ProfileItem> items) {
		// create and set item
		if (array != null && array.length > 0) {
			// Null and blank values, such as the null padding from firstThree, get no row.
			for (String addr : array) {
				if (addr != null) {
					if (!TextUtils.isEmpty(addr.trim())) {
						ProfileItem item = new ProfileItem(key,
								addr, required, type);
						insertSorted(item, items);
					}
				}
			}

			// Once the list holds limit rows of this label, that kind leaves the add-more choices;
			// e.g. three stored emails with limit 3 switch the email pending edit off. A null or
			// empty array skips this check.
			int count = countByText(key, items);
			if (count >= limit)
				clearPendingEdit(key, pendingEdits);
		}
	}
    /**
     * @param item
     * @param items
     */
    static int insertSorted(ProfileItem item, ArrayList<ProfileItem> items) {

        // Returns -1 and inserts nothing when either argument is null.
        if (items == null || item == null) {
            return -1;
        }
        
        final int type = item.type;
        int index = 0;
        // Walks past every item whose type is lower or equal, so a new row goes after existing
        // rows of the same type; e.g. inserting type 6 into types [6, 6, 7] lands at index 2.
        while (index < items.size() && type >= items.get(index).type) {
            index++;
        }
        items.add(index, item);

        return index;
    }

	/**
	 * Needs a network connection even when the write is local; without one it shows a toast and
	 * returns.
	 */
	public final void save() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.tip_network_error));
			return;
		}

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "", getString(R.string.saveing), true, true);
        } else {
            progressDialog.show();
        }

        // When FeatureFlags.logEnabled is set the profile goes to ProfileApi and the callbacks
        // receive the result; otherwise it is written through UserDao here and the activity
        // finishes at once.
        if (FeatureFlags.logEnabled) {
            if (!userExists) {	// add profile
            	ProfileApi.addProfile(this.userId, profile, new ProfileUserIdCallback(this));
            } else {			// update profile
            	ProfileApi.updateProfile(this.userId, profile, new ProfileSaveCallback(this));
            }
        } else {
            if (!userExists) {
            	profile.doNew();
            	// A new user's avatar is applied only after saveUser, because onPictureResult
            	// writes the avatar straight away only when the user already exists.
            	if (photoChanged) {
        			profile.doPhotochange();
            	}
            	UserDao.saveUser(context, profile);
            	if (photoChanged) {
            		UserDao.updateAvatar(context, userId, photoPath);
            	}
            } else {
            	// An existing user's avatar was already written by onPictureResult when the photo
            	// was picked.
            	profile.doUpdate();
            	Logger.verboseWithTag("test", "saveLocal mProfile = "+profile.toString());
        		UserDao.updateUserKeepAvatar(context, profile);
            }

            // Every local write is followed by a sync request before the activity closes.
            startSyncService();

            finishWithResult();
        }
    }
	
	private void startSyncService() {
		Intent intent = new Intent(this, MessageService.class);
		intent.setAction("mobile.sync.start");
		startService(intent);
    }

    /**
     * Rebuilds profile from the row views; clear() runs first, so any field whose row is skipped
     * keeps the value clear() left.
     */
    private User collectProfile() {

        profile.clear();

        // get basic items
        int childCount = basicContainer.getChildCount();
        // Starts at 1 to skip the photo row. Detail rows are read only inside this check, so with
        // no basic rows the details are not collected either.
        if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View itemView = basicContainer.getChildAt(i);
                TextView label = (TextView) itemView.findViewById(R.id.tv_label);
                WithClearerEditText edit = (WithClearerEditText) itemView.findViewById(R.id.et_content);
                TextView valueView = (TextView)itemView.findViewById(R.id.tv_content);

                String text = label.getText().toString();
                String value = edit.getText().toString().trim();
                String content = valueView.getText().toString().trim();

                // A row whose edit and value view are both blank is skipped.
                if (TextUtils.isEmpty(value) && TextUtils.isEmpty(content)) {
                    continue;
                }

                if (text.equals(getString(R.string.display_name))) {
                    profile.setDisplayName(value);
                } else if (text.equals(getString(R.string.company))) {
                    profile.setCompany(value);
                } else if (text.equals(getString(R.string.department))) {
                    profile.setDep(value);
                } else if (text.equals(getString(R.string.title))) {
                    profile.setTitle(value);
                } else if (text.equals(getString(R.string.industry))){
                	// Industry comes from the first and second choices tagged on the value view,
                	// and only when a first choice is tagged.
                	if (industryValueView.getTag(R.id.first_choiced_industry) != null) {
                		profile.setIndustryJson((Industry) industryValueView.getTag(R.id.first_choiced_industry),
                				(Industry) industryValueView.getTag(R.id.second_choiced_industry));
                	} 
                }
            }
            // get details items
            int detailCount = detailContainer.getChildCount();
            if (detailCount > 1) {
            	// Each detail value becomes prv + separator + value, and values of one kind are
            	// joined by divider; e.g. mobiles 13800000000 and 13900000000 give
            	// '10&&&13800000000@@@10&&&13900000000'. The join expects the getters to return
            	// non-null after clear().
            	String prv = "10";
            	String separator = "&&&";
            	String divider = "@@@";
                // Stops before the last child, which is the add-more footer.
                for (int i = 0; i < detailCount - 1; i++) {
                    View itemView = detailContainer.getChildAt(i);
                    TextView label = (TextView) itemView.findViewById(R.id.tv_label);
                    WithClearerEditText edit = (WithClearerEditText) itemView.findViewById(R.id.et_content);
                    TextView valueView = (TextView)itemView.findViewById(R.id.tv_content);
                    
                    String text = label.getText().toString();
                    String value = edit.getText().toString().trim();
                    String content = valueView.getText().toString().trim();

                    if (TextUtils.isEmpty(value) && TextUtils.isEmpty(content)) {
                        continue;
                    }
                    if (text.equals(getString(R.string.mobilephone))) {
                    	String s = UiUtil.stripNonDigits(value);
                    	String temp = prv+separator + s;
                    	String mobile = profile.getMobile();
                    	if (!mobile.trim().equals("")) {
                    		temp = mobile + divider + temp;
                    	} 
                        profile.setMobile(temp);
                    } else if (text.equals(getString(R.string.email))) {
                    	String temp = prv+separator + value;
                    	String email = profile.getEmail();
                    	if (!email.trim().equals("")) {
                    		temp = email + divider + temp;
                    	} 
                        profile.setEmail(temp);
                        // The check latches: once an email fails, later emails are not checked and
                        // emailIndex keeps the failing row's index; if all pass it holds the last
                        // email row checked.
                        if (!emailIllegal) {
                        	emailIllegal = TextUtils.isEmpty(value) ? true : !Pattern.compile("^([a-zA-Z0-9_\\-\\—\\–\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-\\—\\–]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(value).matches();
                        	emailIndex = i;
                        }
                    } else if (text.equals(getString(R.string.telephone))) {
                    	String s = UiUtil.stripNonDigits(value);
                    	String temp = prv+separator + s;
                    	String phone = profile.getPhone();
                    	if (!phone.trim().equals("")) {
                    		temp = phone + divider + temp;
                    	} 
                        profile.setPhone(temp);
                    } else if (text.equals(getString(R.string.weibo_sina))) {
                    	// An unbound row leaves weibo as cleared; a bound one is stored as the
                    	// JSON text that parseEntry builds.
                    	if (!getString(R.string.no_bind).equals(content)) {
                        	String temp = prv+separator + content;
                    		JSONObject jobj = new JSONObject();
                    		payloadParser.parseEntry(jobj, temp);
                    		temp = jobj.toString();
                     		profile.setWeibo(temp);
                    	}
                    }
                }
            }
            Logger.verboseWithTag("test", new StringBuilder().append(profile.toString()).toString());
        }
        return profile;
    }

	/**
	 * Row index in detailContainer set by collectProfile's email check.
	 */
	int emailIndex = -1;
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
            finish();
            break;
		// Save reads the views, converts the joined mobile, email and telephone strings with
		// parseItems, then checks required fields before saving.
		case R.id.btn_save: {

            UiUtil.hideKeyboard(this);

            profile = collectProfile();
            if (!TextUtils.isEmpty(profile.getMobile())) {
                profile.setMobile(payloadParser.parseItems(profile.getMobile()).toString());
            }
            if (!TextUtils.isEmpty(profile.getEmail())) {
            	profile.setEmail(payloadParser.parseItems(profile.getEmail()).toString());
            }
            if (!TextUtils.isEmpty(profile.getPhone())) {
            	profile.setPhone(payloadParser.parseItems(profile.getPhone()).toString());
            }

            boolean emptyField = false;
            String tip = "";
            // Required fields are checked in the order name, company, title, industry, and only
            // the first blank one is reported; department is not required here. Industry has no
            // edit field, so it gets the notice without focus.
            if (TextUtils.isEmpty(profile.getDisplayName().trim())) {
                emptyField = true;
                tip = getString(R.string.display_name);
                displayNameField.requestFocus();
            }  else if (TextUtils.isEmpty(profile.getCompany().trim())) {
                emptyField = true;
                tip = getString(R.string.company);
                companyField.requestFocus();
            }  else if (TextUtils.isEmpty(profile.getTitle().trim())) {
                emptyField = true;
                tip = getString(R.string.title);
                titleField.requestFocus();
            }   else if (TextUtils.isEmpty(profile.getParsedIndustry().trim())) {
                    emptyField = true;
                    tip = getString(R.string.industry);
                }

            // The form scrolls to the top and the notice names the missing field; with no blank
            // field the notice is hidden again.
            if (!TextUtils.isEmpty(tip.trim())) {
	            	findViewById(R.id.edit_scrollview).scrollTo(0, 0);
	                emptyFieldLayout.setVisibility(View.VISIBLE);
	                emptyFieldText.requestFocus();
	                emptyFieldText.setText(String.format(getString(R.string.empty_field_notice), tip));
	            } else {
                emptyFieldLayout.setVisibility(View.GONE);
            }

            // Each flag is cleared before its dialog is shown, so the next Save checks afresh;
            // save runs only when nothing is blank or flagged.
            if (!emptyField) {
                if (mobileIllegal) {
                    mobileIllegal = false;
                    showDialog(0);
                } else if (emailIllegal) {
                    emailIllegal = false;
                    showDialog(1);
                } else {
                    save();
                }
            }

				break;
		}
        // detailed info items
            case R.id.iv_delete_icon: {
            	removeDetailItem(v);
				break;
					}
            // Read-only rows: industry and area open a wheel picker at the bottom of layout_edit,
            // and an unbound weibo row starts the binding screen for REQUEST_BIND_WEIBO.
            case R.id.layout_item:
            {
            	
				TextView labelAttr = (TextView) v.findViewById(R.id.tv_label);
				String label = labelAttr.getText().toString();
	            TextView valueView = (TextView)v.findViewById(R.id.tv_content);
	            WithClearerEditText edit = (WithClearerEditText) v.findViewById(R.id.et_content);
                edit.getEditText().requestFocus();
				if (getString(R.string.industry).equals(label)) {
					UiUtil.hideKeyboard(this);
					// industryValueView is pointed at the clicked row's value view before it is
					// handed to the wheel.
					industryValueView = valueView;
					industryWindow = new IndustryWheelWindow(this, industryValueView, false);
					industryWindow.showAtLocation((View) findViewById(R.id.layout_edit), Gravity.BOTTOM, 0, zero);
				} else if (getString(R.string.area).equals(label)){
					UiUtil.hideKeyboard(this);
					areaWindow = new AreaWheelWindow(this, valueView, false);
					areaWindow.showAtLocation((View) findViewById(R.id.layout_edit), Gravity.BOTTOM, 0, zero);
				} else if (getString(R.string.weibo_sina).equals(label)) {
					if (valueView.getText().toString().equals(getString(R.string.no_bind))) {
						Intent intent = new Intent(context, OauthActivity4Scope.class);
						intent.putExtra("WEIBO_ACTION", "ACTION_BIND_WEIBO");
						startActivityForResult(intent, REQUEST_BIND_WEIBO);
					}
				}
				break;
			}
            case R.id.layout_add_more: {
            	// store the typed values into the detail items
            	syncDetailValues(ITEM_TYPE_DETAIL);
            	
            	String[] names = selectedNames(pendingEdits);
            	if (names.length > 0) {
	            	AlertDialogBuilder builder = new AlertDialogBuilder(this);
	            	builder.setTitle(getString(R.string.choosetype));
	            	builder.setItems(names, new ProfileItemClickListener(this, names))
	            	.create().show();
            	}
            	break;
            }
            // head photo item
            case R.id.layout_head_photo: {
            	// The three choices are handled by ProfilePhotoPickerListener.
            	final String[] photoPickOptions = { getString(R.string.localphoto), getString(R.string.takepic),
			        getString(R.string.cancel) };
            	AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
	        	dialogBuilder.setTitle(getString(R.string.setphoto));
	        	dialogBuilder.setItems(photoPickOptions, new ProfilePhotoPickerListener(this))
		        .create().show();
            	break;
            }
			default:
	            break;
		}
	}
	
	private void removeDetailItem(View v) {
		// Sync first: the rebuild below sets each edit from detailItems, so unsynced typing would
		// be lost.
		syncDetailValues(ITEM_TYPE_DETAIL);
		
		Integer input = (Integer) v.getTag(R.id.edit_profile_belong);
		int index = (Integer) v.getTag(R.id.edit_profile_index);
		String itemName = (String) v.getTag(R.id.edit_profile_label);
		if (input == ITEM_TYPE_BASIC) {

        } else if (input == ITEM_TYPE_DETAIL) {
			// The index tag is the row's position in detailItems when the list was last built; an
			// out-of-range index removes nothing.
			if (this.detailItems != null && this.detailItems.size()-1 >= index) {
				// delete index is within array bounds
				this.detailItems.remove(index);
			}
    		
        	// Switches the removed row's kind back on for add-more; e.g. after deleting one of
        	// three mobiles, mobile can be added again.
        	for (PendingEdit item : pendingEdits) {
        		if (item.text.equals(itemName)) {
        			item.changed = true;
        			break;
        		}
        	}
        	// just for test
        	for (PendingEdit item : pendingEdits) {
        	Logger.verboseWithTag("test", "itemName =" + item.text + "Exsit =" + item.changed);
        	}
        	populateList(detailContainer, detailItems, ITEM_TYPE_DETAIL);
        }
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {

		// Builds the warnings that onClick requests with showDialog: id 0 for mobile, id 1 for
		// email; any other id gives a dialog with nothing set.
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		switch (id) {
		case 0:
			builder
				.setMessage(getString(R.string.mobile_ilegal_notice))
				.setNegativeButton(getString(R.string.cancel), new FinishDialogListener(this))
				.setPositiveButton(getString(R.string.save), new ProfileRetryDialogListener(this));
			break;
		case 1:
			builder
			.setMessageRes(R.string.email_ilegal_notice)
			.setNegativeButton(getString(R.string.cancel), new ProfileFocusSecondEmptyListener(this))
			.setPositiveButton(getString(R.string.save), new ProfileCancelDialogListener(this));
			break;
		}
		return builder.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		Log.i("test", "onPrepareDialog");
		super.onPrepareDialog(id, dialog, args);
	}

	/**
	 * Counts window focus gains; onWindowFocusChanged acts only on the first.
	 */
	int focusCount = 0;
	
	private void syncDetailValues(int synceEnd) {
		// Copies each detail row's trimmed edit text back into detailItems by position, skipping
		// the footer; rows and detailItems must still match one to one, as populateList built
		// them.
		int detailCount = detailContainer.getChildCount();
		if (detailCount > 1) {
            for (int i = 0; i < detailCount - 1; i++) {
	            View itemView = detailContainer.getChildAt(i);
	            WithClearerEditText edit = (WithClearerEditText) itemView.findViewById(R.id.et_content);
                detailItems.get(i).value = edit.getText().toString().trim();
            }
		}
		return;
	}

	// picture is previewed before the upload
	void startPhotoWithPreview(Context ctx, int which) {
		// The picture goes to imageFile at AVATAR_WIDTH by AVATAR_HEIGHT and returns as
		// REQUEST_CROP_PHOTO; nothing starts if the file cannot be created.
		imageFile = ImageFileUtil.createImageFile(ctx);
		if (imageFile != null) {
			startGetPic(imageFile, REQUEST_CROP_PHOTO, 1000, 2, AVATAR_WIDTH, AVATAR_HEIGHT);
		}
	}

	// picture is returned straight to onPictureResult
	void startPhotoDirect() {
		// Like startPhotoWithPreview but without a size, returning as REQUEST_PICK_PHOTO.
		imageFile = ImageFileUtil.createImageFile(getApplicationContext());
		if (imageFile != null) {
			startGetPic(imageFile, REQUEST_PICK_PHOTO, 1001, 2);
		}
	}

	/**
	 * Labels of pending edits that are switched on, in pendingEdits order; they are both the
	 * add-more choices and the test for showing the add-more row.
	 */
	private static String[] selectedNames(ArrayList<PendingEdit> edits) {
		ArrayList<String> items = new ArrayList<String>();
		for (PendingEdit item : edits) {
        	if (item.changed) {
        		items.add(item.text);
        	}
        }
		String[] names = new String[items.size()];
		items.toArray(names);
		return names;
	}

	int pendingIndex = -1;
	
    @Override
    public final void onPictureResult(int requestCode, Object data) {
        if (data == null) return;
        switch (requestCode) {
        // A picked or previewed photo needs the network in both modes; otherwise only a toast is
        // shown.
        case REQUEST_PICK_PHOTO:
        	if (NetworkUtil.isNetworkAvailable(context)) {
            	try {
            		this.imageFile = (File) data;
            		// Remote mode uploads the file. Local mode shows it, marks the photo changed
            		// and, for an existing user, writes avatar and sync state at once and sends
            		// the refreshInfo broadcast; a new user's photo waits in photoPath for save.
            		if (FeatureFlags.logEnabled) {
            			try {
            				ProfileApi.uploadHeadPic(userId, imageFile, new AvatarUploadCallback(this, this, true));
        		        } catch (Exception e) {
        		            e.printStackTrace();
        		            break;
        	        	}
            		} else {
                    ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), headPhotoView, ImageOptions.avatarWithHandlerOptions);
                    
                    profile.doPhotochange();
                    photoChanged = true;
                    photoPath = imageFile.getAbsolutePath();
                    if (userExists) {
                    	UserDao.updateAvatar(getApplicationContext(), userId, imageFile.getAbsolutePath());
                		UserDao.updateSync(getApplicationContext(), userId, profile.getSync());
                    	profile.syncPhotoChange();
                    	
                		startSyncService();
                
            			setResult(RESULT_OK);
            			Intent broadcastIntent = new Intent();
            			broadcastIntent.setAction("refreshInfo");
            			sendBroadcast(broadcastIntent);
                    }
            		}
                    

        		} catch (Exception e) {
        			e.printStackTrace();
            	
        		}	        			
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.tip_network_error));
        	}
        	break;
        case REQUEST_CROP_PHOTO:
            // A picture for preview opens ImagePreview first; its result returns to
            // onActivityResult under 1105.
            imageFile = (File) data;
            try {
            	if (imageFile != null) {
            		Logger.debug("mFile=" + imageFile.getAbsolutePath());
            		Intent intent = new Intent(this, ImagePreview.class);
            		intent.putExtra("imageUri", imageFile.getAbsolutePath());
            		startActivityForResult(intent, 1105);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            break;
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        // The previewed file path comes back as the 'filepath' extra and goes back to startGetPic;
        // a missing intent or path returns before super is called.
        case 1105:
            if (data == null) {
                return;
            }
            String filePath = data.getStringExtra("filepath");
            if (filePath == null) {
                return;
            }
            imageFile = new File(filePath);
            startGetPic(Uri.fromFile(imageFile), new int[] { REQUEST_PICK_PHOTO, REQUEST_CROP_PHOTO });
            break;
		}
		// Other request codes, and 1105 after it is handled, also reach the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * Reports success, tells 'refreshInfo' receivers to reload, and dismisses the progress dialog
     * before finishing so it does not outlive the activity.
     */
    final void finishWithResult() {
        setResult(RESULT_OK);
        Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("refreshInfo");
		sendBroadcast(broadcastIntent);
        UiUtil.dismissDialogSafely(this, progressDialog);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the company suggestion popup before normal dispatch.
        if (suggestPopup != null && suggestPopup.isShowing()) {
            suggestPopup.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }
    
	@Override
    public void onDestroy() {
        try {
            if (suggestPopup != null && suggestPopup.isShowing()) {
                suggestPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
		
        super.onDestroy();
    }

	/**
	 * EventBus delivers every posted object here, and only the string 'scrollToTop' is acted on.
	 * When the company row sits lower than 165 dp in the window, the form scrolls to 90 dp.
	 */
	public void onEventMainThread(Object eventObj) {
		if ("scrollToTop".equals(eventObj)) {
			ScreenMetrics metrics = ScreenMetrics.getInstance(context);
			int[] pos = {0, 0};
			companyItemView.getLocationInWindow(pos);
			if (pos[1] > metrics.dp2px(165)) {
				findViewById(R.id.edit_scrollview).scrollTo(0, metrics.dp2px(90));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so analytics can time this
		// screen.
		com.umeng.analytics.MobclickAgent.onPageStart("edit profile");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("edit profile");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

}

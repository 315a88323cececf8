/*
 * Static UI helpers: lookup tables from codes to drawables and labels, keyboard, dialog and
 * activity-closing helpers, text measurement, highlighting and mention spans, and helpers that
 * pick one education entry from profile lists. The only mutable state read across calls is
 * lastClickTime, which isFastDoubleClick reads and updates. finishActivity hands delayed closing
 * to FinishActivityRunnable.
 */
package com.pellezo.school.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.feed.MyTagHandler$UserClickableSpan;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Mention.At;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.view.ListMovementMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class UiUtil {

	private static long lastClickTime = 0;
	private static long lastSecondaryTime = 0;
	/**
	 * Resolves Html image sources written as drawable resource ids.
	 */
	public static Html.ImageGetter imageGetter = new DrawableImageGetter();
	/**
	 * Parallel to industryIcons: the code at index i selects industryIcons[i], and the trailing
	 * empty string maps to the transparent drawable.
	 */
	public static String[] monthNumbers = new String[] { "01", "02", "03", "04", "05", "06", "07","08", "09", "10", "11", "12", "13", "14", "" };
	// 行业图标：IT、房地产、文化传媒、加工制造、运输、教育、金融、酒店旅游、能源、商业服务、医疗、消费品、政府、学生、未知
	public static int[] industryIcons = { 
		R.drawable.it,
		R.drawable.fangdichan, 
		R.drawable.wenhuachuanmei,
		R.drawable.jiagongzhizao,
		R.drawable.yunshu,
		R.drawable.jiaoyu,
		R.drawable.jinrong,
		R.drawable.jiudianlvyou,
		R.drawable.nengyuan,
		R.drawable.shangyefuwu,
		R.drawable.yiliao,
		R.drawable.xiaofeipin,
		R.drawable.zhengfu,
		R.drawable.xuesheng,
		R.drawable.transparentdrawable
	};
	// 0-9数字图标
	public static int[] numberImages = { 
		R.drawable.num00, 
		R.drawable.num01, 
		R.drawable.num02,
		R.drawable.num03, 
		R.drawable.num04, 
		R.drawable.num05,
		R.drawable.num06, 
		R.drawable.num07, 
		R.drawable.num08,
		R.drawable.num09};
	// 学历图标
	public static int[] degreeBadges = { 
		R.drawable.biaoqian_ben, 
		R.drawable.biaoqian_shuo,
		R.drawable.biaoqian_bo };
	// 学历
	public static String[] degreeNames = new String[] { "本科", // 0
			"硕士", "博士" // 2
	};

	/**
	 * Keeps indices 0-6, 9-12, 14-17, 19-22 and 24 onward of the 36-character canonical form, so
	 * the dashes are gone and 31 hex digits remain.
	 */
	public static String randomUuidCompact() {
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.substring(0, 7) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
		return uuid;
	}

	/**
	 * 将关注字符串对应到常量
	 * @param status
	 * @return -1 无关系，0 自己，1 关注，2 被关注，3 互相关注
	 */
	public static int getFollowStatusCode(String status) {
		// Unmatched strings stay at -1, like null. Matching is exact and case-sensitive.
		int code = -1;
		if (status == null) {
			code = -1;
		} else if (status.equals("FOLLOW_NULL")) {
			code = -1;
		} else if (status.equals("MYSELF")) {
			code = 0;
		} else if (status.equals("FOLLOW")) {
			code = 1;
		} else if (status.equals("FOLLOWED")) {
			code = 2;
		} else if (status.equals("FOLLOW_EACH")) {
			code = 3;
		}

		return code;
	}

	/**
	 * 关闭页面，先隐藏键盘
	 * 
	 * @param activity
	 */
	public static void finishActivity(Activity activity) {
		// The keyboard is hidden first, while the focused view still holds the window token.
		hideKeyboard(activity);

		// 有焦点时延迟关闭
		if (activity.getCurrentFocus() != null) {
			View focusView = activity.getCurrentFocus();
			// With a focused view, finishing is posted to that view with a 300 ms delay.
			// FinishActivityRunnable rechecks the activity's state when it runs.
			focusView.postDelayed(new FinishActivityRunnable(activity), 300);
		} else {
			// 直接关闭
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		// hideSoftInputFromWindow needs the focused view's window token, so with no focus nothing
		// happens.
		if (activity != null && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * 显示键盘
	 *
	 * @param activity
	 */
	public static void showKeyboard(Activity activity, View view) {
		if (activity != null && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 文本用于编辑框显示时的格式化
	 * @param date
	 * @return
	 */
	public static String formatDateDashed(String date) {
		String dateTxt = "";
		// 至今 and empty input both give empty text. Otherwise year年month月 becomes year-month.
		if (!TextUtils.isEmpty(date) && !date.equals("至今")) {
			dateTxt = date.replace("年", "-").replace("月", "");
		}
		return dateTxt;
	}

	/**
	 * 取得手机屏幕分辨率
	 * 
	 * @param context
	 * @return 手机屏幕分辨率
	 */
	public static Point getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		android.view.Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();
		return new Point(screenWidth, screenHeight);
	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Within 500 ms the click is rejected without moving lastClickTime. So taps at 0, 300 and
		// 600 ms give true at 300 and false at 600, both measured from 0.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 安全的隐藏一个对话框
	 * 
	 * @param context
	 * @param dialog
	 */
	public static void dismissDialogSafely(Activity context, Dialog dialog) {
		if (dialog != null && dialog.isShowing() && context != null
				&& !context.isFinishing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 安全的显示一个对话框
	 * 
	 * @param context
	 * @param dialog
	 */
	public static void showDialogSafely(Activity context, Dialog dialog) {
		if (dialog != null && !dialog.isShowing() && context != null
				&& !context.isFinishing()) {
			dialog.show();
		}
	}

	public static boolean isTextOverflowing(String text, TextView textView) {
		// Uses a fresh Paint with only the view's text size set. Before layout getWidth() is 0, so
		// almost any text reports overflow.
		Paint paint = new Paint();
		paint.setTextSize(textView.getTextSize());
		float textlen = paint.measureText(text);
		return textlen > textView.getWidth() - textView.getPaddingLeft()
				- textView.getPaddingRight();
	}

	/**
	 * 消除电话号码中的非数字字符。 注意！ +在电话号码首位时，会被正确保留；不在首位时，会被当做非法字符过滤。
	 * 
	 * @param raw
	 * @return
	 */
	public static String stripNonDigits(String raw) {
		// For example, +86 138-0000 gives +861380000. A plus sign anywhere but first is removed
		// with the other non-digits. Null or empty input is returned as given.
		Pattern p = Pattern.compile("[^0-9]");
		if (!TextUtils.isEmpty(raw)) {
			if (raw.startsWith("+")) {
				return "+" + p.matcher(raw.substring(1)).replaceAll("").trim();
			} else {
				return p.matcher(raw).replaceAll("").trim();
			}
		} else {
			return raw;
		}
	}

	/**
	 * 根据uid区分用户身份：校友的uid在[1500000000, 2000000000)之间，
	 * 公司的uid不小于2000000000，其余判断是否为当前登录用户。
	 * 
	 * @param uid
	 * @return 2 校友，3 公司，1 当前登录用户，0 普通用户
	 */
	public static int getIdentityType(String uid) {
		// A non-numeric uid throws NumberFormatException, and an empty one counts as 0. For
		// example, 1600000000 gives 2 and 2000000000 gives 3.
		long num = !TextUtils.isEmpty(uid) ? Long.parseLong(uid) : 0;
		if (num >= 1500000000 && num < 2000000000) {
			return 2;
		} else if (num >= 2000000000) {
			return 3;
		} else {
			return uid != null && uid.equals(PrefsUtil.getString("userId", "")) ? 1 : 0;
		}
	}

	/**
	 * 计数器显示格式化
	 * @param label
	 * @param num
	 */
	public static void updateWordCountLimit500(Context context, TextView label, int num){
		// Over the limit the label shows the overflow as a negative number: num 520 displays
		// -20/500 in red, while 300 displays 300/500 in grey.
		if(num > 500){
			label.setText(String.format("%s/%s",500-num,500));
		}else{
			label.setText(String.format("%s/%s",num,500));
		}
		if(num > 500){
			label.setTextColor(context.getResources().getColor(R.color.red_wrong));
		}else{
			label.setTextColor(context.getResources().getColor(R.color.font_dark_grey_label));
		}
	}

	public static void updateWordCountLimit200(Context context, TextView label, int num){
		// Unlike the 500 variant, the raw count is always shown, for example 230/200 in red.
		label.setText(String.format("%s/%s", num, 200));
		if(num > 200){
			label.setTextColor(context.getResources().getColor(R.color.red_wrong));
		}else{
			label.setTextColor(context.getResources().getColor(R.color.font_dark_grey_label));
		}
	}

	/**
	 * 获取状态栏高度
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 关注达到最大的时候Toast提示
	 * @param response
	 */
	public static void showFollowLimitToast(BaseResponse response, Activity context) {
		// Only status 9 produces a toast, shown with the application context so the activity is
		// not needed. Status 10 and every other code show nothing.
		if (response.getStatus() == 10&&context!=null) {
			// 状态10时不提示
		} else if (response.getStatus() == 9) {
			Toast.makeText(JwApplication.getInstance(), R.string.follow_num_reach_limit, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关键词高亮变色
	 * @param tv 需要高亮的文字展示View
	 * @param text 需要高亮的文字信息
	 * @param keyword 需要高亮的关键字
	 */
	public static void highlightKeyword(TextView tv, String text, String keyword) {
		if (TextUtils.isEmpty(keyword) || text == null) {
			tv.setText(text);
			return;
		}

		SpannableString sp = new SpannableString(text);
		int start = 0;
		// Matches are case-sensitive and do not overlap, because the search resumes past each
		// match. So keyword aa in aaa colours only the first two characters.
		start = text.indexOf(keyword, start);
		while (start != -1) {
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00a1e9")), start, start + keyword.length(), 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			start += keyword.length();
			start = text.indexOf(keyword, start);
		}
		tv.setText(sp);
	}

	/**
	 * 给信息的标记加上可点击span
	 * 
	 * @param textView
	 * @param text
	 * @param mentions
	 */
	public static void setMentionSpans(TextView textView, String text, At[] mentions) {
		SpannableString sp = new SpannableString(text);
		textView.setClickable(true);
		textView.setLinksClickable(true);
		if (mentions != null && mentions.length > 0) {
			for (At at : mentions) {
				// Each mention's start and end must lie within the text, or setSpan throws. Each
				// span carries the mention's id.
				MyTagHandler$UserClickableSpan msClickTag = new MyTagHandler$UserClickableSpan(at.id);
				msClickTag.setColor(Color.parseColor("#259165"));
				sp.setSpan(msClickTag, at.start,
						at.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(sp);
		ListMovementMethod.applyTo(textView);
	}

	/**
	 * 根据行业编号获取行业图标
	 */
	public static int getDegreeIcon(String degree) {
		// Only the first two characters are compared. For example, 0512 becomes 05, which is found
		// at index 4 and returns industryIcons[4]. A null degree throws, and unmatched codes fall
		// back to the transparent drawable.
		if(degree.length() > 2){
			degree = degree.substring(0, 2);
		}
		for (int i = 0; i < monthNumbers.length; i++) {
			if (monthNumbers[i].equals(degree)) {
				return industryIcons[i];
			}
		}
		return R.drawable.transparentdrawable;
	}

	/**
	 * 取得数字的个位和十位
	 * @param number
	 * @return
	 */
	public static int[] splitDigits(int number) { 
        // Returns {ones, tens}: 47 gives {7, 4}, 123 gives {3, 2}, and a negative number gives
        // negative digits.
        return new int[] {number % 10, (number / 10) % 10}; 
	} 

	/**
	 * 取得列表中学历最高的一个
	 * @param list
	 * @return
	 */
	private static Education getHighestDegree(List<Education> list) {
		Education highest = null;
		if (list != null) {
			int highestRank = 0;
			for (Education education : list) {
				String degree = education.getDegree();
				// Unrecognised degree strings rank 0, the same as degreeNames[0].
				int degreei = 0;
				// 遍历本硕博
				for (int i = 0; i < degreeNames.length; i++) {
					if (TextUtils.equals(degreeNames[i], degree)) {
						degreei = i;
						break;
					}
				}
				// The first entry is always taken. Later entries replace it only when strictly
				// higher, so ties keep the earlier one.
				if (degreei > highestRank || highest == null) {
					// 只有大于上一个的才有意义
					highestRank = degreei;
					highest = education;
				}
				// The last degreeNames entry is the top rank, so the scan stops once it is found.
				// A null or empty list returns null.
				if (highestRank == degreeNames.length - 1) {
					break;
				}
			}
		}
		return highest;
	}

	/**
	 * 根据我自己的学历经历的list获取好友的list中对应我的最高学历，如果没有就获取好友学历的最高学历
	 * @param mymatch
	 * @param hismatch
	 * @return
	 */
	public static Education getMatchingEducation(List<Education> mymatch, List<Education> hismatch) {
		List<Education> myeducations=new ArrayList<Education>();
		if(mymatch!=null&&hismatch!=null){
			for(Education mine:mymatch){
				for(Education his:hismatch){
					// Collects the other list's entries at schools shared with mine. A school
					// listed twice on my side adds its match twice.
					if(TextUtils.equals(mine.getSchool(),his.getSchool())){
						myeducations.add(his);
					}
				}
			}
		}
		Education mydegree=null;
		if(myeducations.size()>0){
			mydegree=getHighestDegree(myeducations);
		}
		// Falls back to the other list's highest entry, which is null when that list is null or
		// empty.
		return mydegree!=null?mydegree:getHighestDegree(hismatch);
	}


}

/*
 * Popup with one or two wheels for picking a year, or a year and month, and writing the choice
 * into a target TextView. Construction fills the year and month lists, restores the wheel
 * positions from the target's current text, then builds adapters and wires the listeners, which
 * write selectedYear, selectedMonth and the indices back into this window. In mode 1 a trailing
 * until-now year can be offered, and refreshMonthWheel then swaps the shared month list for a
 * single until-now entry. Once an input and a message are bound, confirmSelection checks the pick
 * against that input's date and shows the message instead of closing when the check fails.
 */
package com.pellezo.school.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.IndustryPopupAdapter;
import com.pellezo.school.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateWheelWindow extends PopupWindow {
  /**
   * 0 or 1. Mode 0 drops the until-now year and needs the pick to be no later than the bound
   * input's date; mode 1 can offer until-now and needs the pick to be no earlier.
   */
  int mode;
  /**
   * Wheel positions into the option lists built in initWheels; set first by the restore methods,
   * then kept current by the listeners.
   */
  int monthIndex;
  int yearIndex;
  Activity activity;
  /**
   * True while the month options hold only the until-now entry, so refreshMonthWheel refills the
   * real months just once when the year leaves until-now.
   */
  boolean untilNowPicked = false;
  /**
   * Display texts of the current picks, joined into the target view on confirm; selectedMonth is
   * emptied for year-only pickers.
   */
  protected String selectedYear = "";
  protected String selectedMonth = "";
  /**
   * Zero-based Calendar month, used directly as a month-wheel index, so 0 selects the first month.
   */
  private int currentMonth;
  private String errorMessage;
  ArrayList<String> monthList;
  private ArrayList<String> yearList;
  private String initialValue;
  private View maskView;
  /**
   * One-entry list used as the month options while until-now is the selected year.
   */
  ArrayList<String> untilNowOptions;
  /**
   * Input whose date bounds the pick; null leaves confirmSelection writing without a check, apart
   * from mode 1's until-now case.
   */
  private TextView dateView;
  private TextView targetView;
  private boolean showMonth = true;
  private boolean allowUntilNow = true;

  /**
   * Year-only picker with the month wheel hidden and no until-now entry. The field initializer has
   * already run, so showMonth stays false for initWheels, which reads it.
   */
  public DateWheelWindow(Activity activity, int mode, TextView view, int unused) {
    // The inflated view and the -1 (MATCH_PARENT) sizes are replaced later by setContentView,
    // setWidth and setHeight in initWheels.
    super(LayoutInflater.from(activity).inflate(R.layout.pop_select_industry, null), -1, -1, true);
    this.showMonth = false;
    this.initWheels(activity, mode, view, false);
  }

  @SuppressLint("InflateParams")
  private DateWheelWindow(Activity activity, int mode, TextView view, boolean untilNowOption) {
    super(LayoutInflater.from(activity).inflate(R.layout.pop_select_industry, null), -1, -1, true);
    this.initWheels(activity, mode, view, true);
  }

  /**
   * Year-and-month picker; in mode 1 it offers until-now.
   */
  public DateWheelWindow(Activity activity, int mode, TextView view) {
    this(activity, mode, view, true);
  }

  /**
   * Writes the pick into the target view and dismisses, or keeps the popup open with a toast when
   * the check fails. It acts only while showing and only for mode 0 or 1. Outside mode 1's
   * until-now case, the check runs only when both dateView and errorMessage are set and the bound
   * input is non-empty.
   */
  public final void confirmSelection() {
    // Year-only pickers keep the month empty, so the written text is the year alone.
    if (!this.showMonth) {
      this.selectedMonth = "";
    }

    if (this.mode == 0) {
      if (this != null && this.isShowing()) {
        if (this.errorMessage != null && this.dateView != null) {
          if (TextUtils.isEmpty(this.dateView.getText().toString().trim())) {
            this.targetView.setText(this.selectedYear + this.selectedMonth);
            this.dismiss();
          } else if (this.showMonth) {
            if (!this.isDateRangeValid()) {
              ToastUtil.showToast(this.activity, this.errorMessage);
            } else {
              this.targetView.setText(this.selectedYear + this.selectedMonth);
              this.dismiss();
            }
          } else if (!this.isYearRangeValid()) {
            ToastUtil.showToast(this.activity, this.errorMessage);
          } else {
            this.targetView.setText(this.selectedYear);
            this.dismiss();
          }
        } else {
          this.targetView.setText(this.selectedYear + this.selectedMonth);
          this.dismiss();
        }
      }
    } else if (this.mode == 1 && this != null && this.isShowing()) {
      // Until now selected check
      if (this.selectedYear.equals(this.activity.getString(R.string.untilNow))) {
        // Until-now is written as its own text. With a non-empty bound input, isDateRangeValid
        // compares the current time against it.
        if ("".equals(this.dateView.getText().toString().trim())) {
          this.targetView.setText(this.activity.getString(R.string.untilNow));
          this.dismiss();
          return;
        }
        if (this.isDateRangeValid()) {
          this.targetView.setText(this.activity.getString(R.string.untilNow));
          this.dismiss();
          return;
        }
        ToastUtil.showToast(this.activity, this.errorMessage);
        return;
      }
      // Same flow as mode 0, except the year-only branch also appends selectedMonth, which is
      // empty when months are hidden.
      if (this.errorMessage != null && this.dateView != null) {
        if ("".equals(this.dateView.getText().toString().trim())) {
          this.targetView.setText(this.selectedYear + this.selectedMonth);
          this.dismiss();
        } else if (this.showMonth) {
          if (this.isDateRangeValid()) {
            this.targetView.setText(this.selectedYear + this.selectedMonth);
            this.dismiss();
          } else {
            ToastUtil.showToast(this.activity, this.errorMessage);
          }
        } else if (this.isYearRangeValid()) {
          this.targetView.setText(this.selectedYear + this.selectedMonth);
          this.dismiss();
        } else {
          ToastUtil.showToast(this.activity, this.errorMessage);
        }
      } else {
        this.targetView.setText(this.selectedYear + this.selectedMonth);
        this.dismiss();
      }
    }

  }

  /**
   * Disables the button when the current year is picked with a later month. For example, in month
   * 3 of the current year, picking month 5 disables it. Any other year, including until-now, or an
   * empty month enables it. The month number is the text before the month suffix; without that
   * suffix indexOf gives -1 and substring throws.
   */
  final void updateFinishButton(Button finishBtn) {
    Date now = new Date();
    // MM gives a zero-padded number such as 03, which parseInt reads as 3.
    String currentYear = (new SimpleDateFormat("yyyy", Locale.getDefault())).format(now);
    String currentMonth = (new SimpleDateFormat("MM", Locale.getDefault())).format(now);
    if (!this.selectedYear.equals(currentYear + this.activity.getString(R.string.year))) {
      finishBtn.setEnabled(true);
    } else {
      if (!TextUtils.isEmpty(this.selectedMonth) &&
          Integer.parseInt(this.selectedMonth.substring(0, this.selectedMonth
            .indexOf(this.activity.getString(R.string.month)))) > Integer.parseInt(currentMonth)) {
        finishBtn.setEnabled(false);
      } else {
        finishBtn.setEnabled(true);
      }
    }
  }

  @Override
  public final void dismiss() {
    if (this.maskView != null) {
      try {
        if (this.maskView.getParent() != null) {
          ((ViewGroup) this.maskView.getParent()).removeView(this.maskView);
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }

    super.dismiss();
  }

  /**
   * Parses the pick and the bound input as yyyy-MM times and compares them: mode 0 passes when the
   * pick is not later, otherwise when it is not earlier. Until-now on either side counts as the
   * current time. For example, year 2015 with month 3 becomes 2015-03, and input text 2016, year
   * suffix, 4, month suffix becomes 2016-04, so mode 0 passes.
   */
  private boolean isDateRangeValid() {
    long startTime = 0L;
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    if (this.selectedYear.equals(this.activity.getString(R.string.untilNow))) {
      startTime = System.currentTimeMillis();
    } else {
      String monthVal = this.selectedMonth.replace(this.activity.getString(R.string.month), "");
      if (monthVal.length() == 1) {
        // Pads one-digit months so yyyy-MM sees two digits, e.g. 3 becomes 03.
        monthVal = '0' + monthVal;
      }

      String dateVal =
          this.selectedYear.replace(this.activity.getString(R.string.year), "") + "-" + monthVal;

      try {
        // On a parse failure startTime stays 0, the epoch.
        startTime = inputFormat.parse(dateVal).getTime();
      } catch (ParseException pe) {
        pe.printStackTrace();
      }
    }

    long endTime = 0L;
    if (this.dateView != null) {
      if (this.dateView.getText().toString().equals(this.activity.getString(R.string.untilNow))) {
        endTime = System.currentTimeMillis();
      } else {
        String date = this.dateView.getText().toString();
        String[] dateArr = date.split(this.activity.getString(R.string.year));
        // Only text with both a year part and a month part splits into two pieces; any other text
        // leaves endTime at 0.
        if (dateArr != null && dateArr.length == 2) {
          dateArr[1] = dateArr[1].replace(this.activity.getString(R.string.month), "");
          if (dateArr[1].length() == 1) {
            dateArr[1] = "0" + dateArr[1];
          }

          String dateStr = dateArr[0] + "-" + dateArr[1];

          try {
            endTime = inputFormat.parse(dateStr).getTime();
          } catch (ParseException pe) {
            pe.printStackTrace();
          }
        }
      }
    }

    boolean isValid;
    if (this.mode == 0) {
      isValid = startTime <= endTime;
    } else {
      isValid = startTime >= endTime;
    }

    return isValid;
  }

  /**
   * Year-only counterpart of isDateRangeValid. Here endTime holds the pick and startTime the bound
   * input, both parsed as yyyy, and the test keeps the same meaning: not later in mode 0, not
   * earlier otherwise.
   */
  private boolean isYearRangeValid() {
    long startTime = 0L;
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
    long endTime;
    if (this.selectedYear.equals(this.activity.getString(R.string.untilNow))) {
      endTime = System.currentTimeMillis();
    } else {
      String dateVal = this.selectedYear.replace(this.activity.getString(R.string.year), "");

      try {
        endTime = inputFormat.parse(dateVal).getTime();
      } catch (ParseException pe) {
        pe.printStackTrace();
        endTime = 0L;
      }
    }

    if (this.dateView != null) {
      if (this.dateView.getText().toString().equals(this.activity.getString(R.string.untilNow))) {
        startTime = System.currentTimeMillis();
      } else {
        String date = this.dateView.getText().toString();
        String[] dateArr = date.split(this.activity.getString(R.string.year));

        // A year plus the year suffix splits into one piece, because split drops trailing empty
        // strings. Text that also carries a month gives two pieces and leaves startTime at 0.
        if (dateArr != null && dateArr.length == 1) {
          String dateStr = dateArr[0];

          try {
            startTime = inputFormat.parse(dateStr).getTime();
          } catch (ParseException pe) {
            pe.printStackTrace();
          }
        }
      }
    }

    boolean isValid;
    if (this.mode == 0) {
      isValid = endTime <= startTime;
    } else {
      isValid = endTime >= startTime;
    }

    return isValid;
  }

  /**
   * Builds the year list from 1949 through the current year, each with the year suffix, then
   * appends until-now. So size-1 indexes until-now and size-2 the current year. Positions are
   * restored before the wheels are built because setCurrentItem reads them; unsed becomes
   * allowUntilNow.
   */
  private void initWheels(Activity activity, int mode, TextView view, boolean unsed) {
    this.activity = activity;
    this.mode = mode;
    this.targetView = view;
    this.yearList = new ArrayList<String>();
    this.monthList = new ArrayList<String>();
    this.untilNowOptions = new ArrayList<String>();
    this.allowUntilNow = unsed;
    Calendar cal = Calendar.getInstance();
    int currentYear = cal.get(Calendar.YEAR);
    this.currentMonth = cal.get(Calendar.MONTH);

    //initialize year data
    for (int i = 1949; i <= currentYear; ++i) {
      this.yearList.add(new StringBuilder(String.valueOf(i))
          .append(this.activity.getString(R.string.year)).toString());
    }

    this.yearList.add(this.activity.getString(R.string.untilNow));

    //initialize month data
    String[] monthArr = activity.getResources().getStringArray(R.array.month_array);
    int i = 0;

    for (int len = monthArr.length; i < len; ++i) {
      this.monthList.add(monthArr[i]);
    }

    // single "until now" entry for the month wheel
    this.untilNowOptions.add(this.activity.getString(R.string.untilNow));

    // initialize selection values
    this.initialValue = view.getText().toString().trim();
    // A year-only picker with an empty target starts from a fixed default year string.
    if (!this.showMonth && TextUtils.isEmpty(this.initialValue)) {
      this.initialValue = "2000年";
    }
    if (this.mode == 0) {
      this.restoreDefault(this.initialValue);
    } else if (this.mode == 1) {
      this.restoreYearMonth(this.initialValue);
    }

    // A fresh inflation, separate from the view given to super; this one becomes the content view
    // at the end.
    View popView = View.inflate(this.activity, R.layout.pop_select_industry, null);
    WheelView lv_country = (WheelView) popView.findViewById(R.id.country);
    WheelView lv_city = (WheelView) popView.findViewById(R.id.city);
    Button btn_finish = (Button) popView.findViewById(R.id.btn_select_finish);

    if (!this.showMonth) {
      lv_city.setVisibility(View.GONE);
    } else {
      lv_city.setVisibility(View.VISIBLE);
    }

    btn_finish.setOnClickListener(new DateConfirmClickListener(this));

    // Both lists are shared by reference with the four listeners and refreshMonthWheel.
    // refreshMonthWheel refills monthOptions in place, so every holder sees the same items.
    final ArrayList<String> yearOptions = new ArrayList<String>();
    final ArrayList<String> monthOptions = new ArrayList<String>();
    if (this.mode == 0) {
      yearOptions.addAll(this.yearList);
      // Drops the trailing until-now entry.
      yearOptions.remove(yearOptions.size() - 1);
      monthOptions.addAll(this.monthList);
    } else if (this.mode == 1) {
      if (this.allowUntilNow) {
        yearOptions.addAll(this.yearList);
        // Until-now or empty text means the year wheel starts on until-now, so the month wheel
        // starts with only the until-now entry.
        if (this.initialValue.equals(this.activity.getString(R.string.untilNow)) ||
            TextUtils.isEmpty(this.initialValue)) {
          monthOptions.addAll(this.untilNowOptions);
        } else {
          monthOptions.addAll(this.monthList);
        }
      } else {
        yearOptions.addAll(this.yearList);
        yearOptions.remove(yearOptions.size() - 1);
        monthOptions.addAll(this.monthList);
      }
    }

    final IndustryPopupAdapter _yearAdapter = new IndustryPopupAdapter(this.activity, yearOptions);
    _yearAdapter.setTextColor(0xFF3A3A3A);
    _yearAdapter.setTextSize(19);
    lv_country.setAdapter(_yearAdapter);
    lv_country.setCurrentItem(this.yearIndex);
    // yearIndex must fit yearOptions. The empty-text defaults use size-2 when until-now is removed
    // and size-1 only when it is kept.
    selectedYear = yearOptions.get(this.yearIndex);
    if (this.showMonth) {
      final IndustryPopupAdapter _monthAdapter =
          new IndustryPopupAdapter(this.activity, monthOptions);
      _monthAdapter.setTextColor(0xFF3A3A3A);
      _monthAdapter.setTextSize(19);
      lv_city.setAdapter(_monthAdapter);
      lv_city.setCurrentItem(this.monthIndex);
      selectedMonth = monthOptions.get(this.monthIndex);
    }
    // Sets the button state for the restored pick before any scrolling.
    this.updateFinishButton(btn_finish);

    lv_country.addScrollStopListener(new YearScrollEndListener(this,
        lv_country, yearOptions, monthOptions, lv_city, btn_finish));
    lv_country.addItemSelectedListener(new YearChangeListener(this,
        lv_country, yearOptions, monthOptions, lv_city, btn_finish));


    if (this.showMonth) {
      lv_city.addScrollStopListener(new MonthScrollEndListener(this,
          lv_city, monthOptions, btn_finish));
      lv_city.addItemSelectedListener(new MonthChangeListener(this,
          lv_city, monthOptions, btn_finish));
    }

    this.setContentView(popView);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setOutsideTouchable(true);
    this.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.pop_dark_black));
    this.setTouchable(true);
    this.setFocusable(true);
  }

  /**
   * Binds the input whose date bounds the pick and the toast text shown on failure; validation
   * needs both.
   */
  public final void bindInput(TextView input, String message) {
    this.dateView = input;
    this.errorMessage = message;
  }

  /**
   * Same effect as bindInput.
   */
  public final void bindInputAlternate(TextView input, String message) {
    this.dateView = input;
    this.errorMessage = message;
  }

  /**
   * Mode 1 restore. Text like 2015, year suffix, 3, month suffix splits into 2015 and 3 plus the
   * suffix, giving the last year entry containing 2015 and monthIndex 2. A lone year sets only
   * yearIndex, and no match leaves it 0. Until-now or empty text selects until-now with month 0
   * when allowed, otherwise the current year and month; untilNowPicked is set either way.
   */
  private void restoreYearMonth(String initialValue) {
    if (!initialValue.equals(this.activity.getString(R.string.untilNow)) &&
        !TextUtils.isEmpty(initialValue)) {
      String[] values = initialValue.split(this.activity.getString(R.string.year));
      if (values != null && values.length == 2) {
        for (int i = 0; i < this.yearList.size(); ++i) {
          if (this.yearList.get(i).contains(values[0])) {
            this.yearIndex = i;
          }
        }

        // parseInt throws unless the part after the year suffix is a number followed only by the
        // month suffix.
        this.monthIndex =
            Integer.parseInt(values[1].replace(this.activity.getString(R.string.month), "")) - 1;
      } else {
        if (values != null && values.length == 1) {
          for (int i = 0; i < this.yearList.size(); ++i) {
            if (this.yearList.get(i).contains(values[0])) {
              this.yearIndex = i;
            }
          }
        }

      }
    } else {
      if (this.allowUntilNow) {
        this.yearIndex = this.yearList.size() - 1;
        this.monthIndex = 0;
      } else {
        this.yearIndex = this.yearList.size() - 2;
        this.monthIndex = 0 + Calendar.getInstance().get(Calendar.MONTH);
      }

      this.untilNowPicked = true;
    }
  }

  /**
   * Mode 0 restore. Empty text selects size-2, the current year and last entry once until-now is
   * dropped, with the current month; other text is parsed as in restoreYearMonth.
   */
  private void restoreDefault(String initialValue) {
    if (TextUtils.isEmpty(initialValue)) {
      this.yearIndex = this.yearList.size() - 2;
      this.monthIndex = this.currentMonth;
    } else {
      String[] values = initialValue.split(this.activity.getString(R.string.year));
      if (values != null && values.length == 2) {
        for (int i = 0; i < this.yearList.size(); ++i) {
          if (this.yearList.get(i).contains(values[0])) {
            this.yearIndex = i;
          }
        }

        this.monthIndex =
            Integer.parseInt(values[1].replace(this.activity.getString(R.string.month), "")) - 1;
      } else {
        if (values != null && values.length == 1) {
          for (int i = 0; i < this.yearList.size(); ++i) {
            if (this.yearList.get(i).contains(values[0])) {
              this.yearIndex = i;
            }
          }
        }

      }
    }
  }

  @Override
  public final void showAtLocation(View view, int gravity, int x, int y) {
    if (this.maskView == null) {
      this.maskView = new View(this.activity);
      this.maskView.setBackgroundColor(0x4B000000);
    }

    try {
      if (this.maskView.getParent() != null) {
        ((ViewGroup) this.maskView.getParent()).removeView(this.maskView);
      }

      View contentView = this.activity.getWindow().getDecorView();
      if (contentView instanceof ViewGroup) {
        ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) contentView).addView(this.maskView, params);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    super.showAtLocation(view, gravity, x, y);
  }

  /**
   * Runs in mode 1 after a year change. Entering until-now swaps the month items for the until-now
   * entry; leaving it restores the months once, guarded by untilNowPicked. A new adapter is then
   * set and the wheel returns to item 0, so any year change resets the month to the first entry.
   */
  void refreshMonthWheel(WheelView monthWheel, ArrayList monthItems) {
    if (this.selectedYear.equals(this.activity.getString(R.string.untilNow))) {
      monthWheel.setCurrentItem(0);
      untilNowPicked = true;
      // Cleared and refilled in place because the listeners hold this same list.
      monthItems.clear();
      monthItems.addAll(this.untilNowOptions);
    } else {
      if (this.untilNowPicked) {
        this.untilNowPicked = false;
        monthItems.clear();
        monthItems.addAll(this.monthList);
      }
    }

    final IndustryPopupAdapter _monthAdapter = new IndustryPopupAdapter(this.activity, monthItems);
    _monthAdapter.setTextColor(0xFF3A3A3A);
    _monthAdapter.setTextSize(19);
    monthWheel.setAdapter(_monthAdapter);
    monthWheel.setCurrentItem(0);
    this.selectedMonth = (String) monthItems.get(monthWheel.getCurrentItem());
  }
}

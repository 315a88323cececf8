/*
 * Combines a collapsed search label, a SearchBarAnimView and a JwSearchBar input into one bar.
 * Tapping the label hides it, snapshots the cancel button into a bitmap and starts the slide
 * animation, passing a SearchBarAnimListener that holds this bar. showSearchInput then copies any
 * earlier keyword into the input, shows it and gives it focus. The cancel button restores the
 * label. Text changes, focus changes, clearing and IME search submits are reported to the optional
 * LetterOverlayListener, and search submits are first checked for empty text and network.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.StyleableIds;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

public class SlideSearchBar extends RelativeLayout
  implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener
{
  AutoCompleteTextView inputField;
  int hintResId;
  View searchInput;
  TextView searchBarBg;
  SearchBarAnimView animView;
  TextView cancelButton;
  View delKeyword;
  TextView searchBarText;
  JwSearchBar searchBar;
  LetterOverlayListener listener;
  Context context;
  int backgroundResId;
  int iconResId;
  int buttonTextResId;
  public boolean validateOnSearch;
  int searchBgResId;

  public SlideSearchBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Search submits are validated unless a caller sets this to false.
    this.validateOnSearch = true;
    this.context = context;
    inflate(context, R.layout.slide_search_bar, this);
    // Each resource falls back to a default when its attribute is absent; index 4 of panelIds is
    // not read here.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.panelIds, 0, 0);
    this.hintResId = typedArray.getResourceId(0, R.string.friends_search_hint);
    this.backgroundResId = typedArray.getResourceId(1, R.color.transparent);
    this.iconResId = typedArray.getResourceId(2, R.drawable.search);
    this.buttonTextResId = typedArray.getResourceId(3, R.string.search);
    this.searchBgResId = typedArray.getResourceId(5, R.color.white);
    typedArray.recycle();
    RelativeLayout searchLayout = (RelativeLayout)findViewById(R.id.search_ll);
    searchLayout.setBackgroundResource(this.backgroundResId);
    this.searchBarBg = ((TextView)findViewById(R.id.search_bar_bg));
    this.searchBarBg.setBackgroundResource(this.iconResId);
    this.searchBarText = ((TextView)findViewById(R.id.search_bar_text));
    this.searchBarText.setText(this.hintResId);
    this.searchBarText.setOnClickListener(this);
    this.delKeyword = findViewById(R.id.del_keyword);
    this.delKeyword.setOnClickListener(this);
    this.searchInput = findViewById(R.id.search_input);
    this.searchInput.setBackgroundResource(this.backgroundResId);
    this.animView = ((SearchBarAnimView)findViewById(R.id.search_bar_anim));
    // The animation draws the same icon as the collapsed label's background.
    this.animView.setDrawableResId(this.iconResId);
    this.searchBar = ((JwSearchBar)findViewById(R.id.search_bar));
    this.searchBar.setHint(this.hintResId);
    this.searchBar.container.setBackgroundResource(this.backgroundResId);
    // The search action is checked again in onEditorAction.
    this.searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    this.searchBar.setOnEditorActionListener(this);
    this.searchBar.requestFocus();
    this.searchBar.addTextWatcher(this);
    this.searchBar.setOnFocusChangeListener(this);
    // A reference to the input inside searchBar, used for its window token and caret position.
    this.inputField = this.searchBar.input;
    this.cancelButton = ((TextView)findViewById(R.id.btn_cancel));
    this.cancelButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_cancel:
      // "input_method" is the Context.INPUT_METHOD_SERVICE name.
      InputMethodManager imm = (InputMethodManager)getContext().getSystemService("input_method");
      // The bar is then restored and the text reset, with a listener
      // callback after each step.
      imm.hideSoftInputFromWindow(this.inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      restoreSearchBar();
      if (this.listener != null)
        this.listener.onSearchCancelled();
      resetSearchText();
      if (this.listener != null)
        this.listener.onKeywordCleared();
      break;
    case R.id.search_bar_text:
      // Taps that UiUtil.isFastDoubleClick flags are ignored.
      if (!UiUtil.isFastDoubleClick())
      {
        try
        {
          this.searchBarBg.setVisibility(View.INVISIBLE);
          this.delKeyword.setVisibility(View.GONE);
          // The cancel button's drawing cache becomes the bitmap that slides in. Its width becomes
          // the label's right margin during the slide, and its height is used to centre it
          // vertically.
          this.cancelButton.buildDrawingCache();
          Bitmap drawingCache = this.cancelButton.getDrawingCache();
          int height = drawingCache.getHeight();
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.searchBarText.getLayoutParams();
          layoutParams.rightMargin = drawingCache.getWidth();
          this.searchBarText.setLayoutParams(layoutParams);
          this.searchBarText.setVisibility(View.GONE);
          this.animView.setVisibility(View.VISIBLE);
          if (this.listener != null)
            this.listener.onAnimationStart();
          // The slide distance is the cancel button's width less 10dp; a 60dp button travels 50dp.
          int distance = this.cancelButton.getWidth() - ScreenMetrics.getInstance(this.context).dp2px(10.0F);
          this.animView.startAnimation(distance, drawingCache, height, new SearchBarAnimListener(this));
        }
        catch (Exception e)
        {
          // Any exception here, such as from a null drawing cache, is printed rather than
          // propagated.
          e.printStackTrace();
        }
      }
      break;
    case R.id.del_keyword:
      resetSearchText();
      if (this.listener != null)
        this.listener.onKeywordCleared();
      break;
    default:
      break;
    }
  }

  // 滑动动画结束后显示输入框
  static void showSearchInput(SlideSearchBar bar)
  {
    String text = bar.searchBarText.getText().toString();
    // The label text is carried into the input only when it is not the hint, so a previous keyword
    // reappears with the caret after its last character.
    if ((!TextUtils.isEmpty(text)) && (!text.equals(bar.context.getText(bar.hintResId))))
    {
      bar.searchBar.setText(text);
      bar.inputField.setSelection(text.length());
    }
    else
    {
      bar.searchBar.setText((String)null);
    }
    bar.searchInput.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bar.searchBarText.getLayoutParams();
    // Removes the right margin that was reserved for the cancel button during the slide.
    layoutParams.rightMargin = 0;
    bar.searchBarText.setLayoutParams(layoutParams);
    bar.animView.setVisibility(View.INVISIBLE);
    bar.searchBar.requestInputFocus();
    if (bar.listener != null)
      bar.listener.onSearchInputShown();
  }

  public final void restoreSearchBar()
  {
    // Returns to the collapsed state; the typed input text is left as it is.
    this.searchInput.setVisibility(View.GONE);
    this.searchBarBg.setVisibility(View.VISIBLE);
    this.searchBarText.setVisibility(View.VISIBLE);
  }

  public final void resetSearchText()
  {
    // Puts the hint back on the label and hides the clear-keyword control.
    this.searchBarText.setText(this.hintResId);
    this.delKeyword.setVisibility(View.INVISIBLE);
  }

  public final void clearSearchInput()
  {
    this.searchBar.clearInput();
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    if (this.listener != null)
      this.listener.onInputChanged(editable);
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 3 is EditorInfo.IME_ACTION_SEARCH; other editor actions are ignored.
    if (actionId == 3)
    {
      // With validation off, the listener gets every submit, including empty text.
      if (!this.validateOnSearch)
      {
        if (this.listener != null)
          this.listener.onSearchSubmit();
      }
      else if (TextUtils.isEmpty(this.searchBar.getText().trim()))
      {
        // Text made only of whitespace counts as empty.
        ToastUtil.showToast(this.context, R.string.search_text_empty, 0);
      }
      else if (!NetworkUtil.isNetworkAvailable(this.context))
      {
        ToastUtil.showToast(this.context, R.string.tip_network_error, 0);
      }
      else if (this.listener != null)
      {
        this.listener.onSearchSubmit();
      }
    }
    // Returning false leaves the action unconsumed, so the default editor handling still runs.
    return false;
  }

  public final void setListener(LetterOverlayListener listener)
  {
    this.listener = listener;
  }

  public final boolean isInputVisible()
  {
    // False before the input view is found, or whenever it is hidden or gone.
    return (this.searchInput != null) && (this.searchInput.getVisibility() == View.VISIBLE);
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (this.listener != null)
      this.listener.onFocusChanged(hasFocus);
  }
}

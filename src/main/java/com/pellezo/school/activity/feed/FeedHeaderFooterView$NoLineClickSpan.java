/*
 * A clickable span that draws its text in a fixed blue (51, 102, 153) with no underline, and does
 * nothing itself when tapped.
 */
package com.pellezo.school.activity.feed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class FeedHeaderFooterView$NoLineClickSpan extends ClickableSpan
{
  final FeedHeaderFooterView headerFooterView;

  public FeedHeaderFooterView$NoLineClickSpan(FeedHeaderFooterView headerFooterView)
  {
    this.headerFooterView = headerFooterView;
  }

  @Override
  public void onClick(View view)
  {
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    paint.setColor(Color.rgb(51, 102, 153));
    paint.setUnderlineText(false);
  }
}

package com.pellezo.school.activity.feed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/**
 * Replacement span that draws a string in a fixed color, cut down with a trailing "..." until its
 * measured width fits within maxWidth. getSize truncates and measures once, caching the shown text
 * and its bounds. It also enlarges the line's font metrics when the text is taller and computes a
 * baseline offset. draw then paints the cached text centered between top and bottom, so getSize
 * must run before draw.
 */
public final class TruncatedTextSpan extends ReplacementSpan
{
  int baseline;
  protected final int indent;
  int color;
  int maxWidth;
  String shownText;
  String text;
  Rect textBounds;

  public TruncatedTextSpan(String text, int color, int maxWidth)
  {
    this.text = text;
    this.indent = 0;
    this.textBounds = new Rect();
    this.color = color;
    this.maxWidth = maxWidth;
  }

  public final void draw(Canvas canvas, CharSequence sequence, int start, int end, float x, int top, int y, int bottom, Paint paint)
  {
    canvas.save();
    paint.setColor(this.color);
    canvas.translate(x, this.baseline + (top + bottom - this.textBounds.height()) / 2 + 0);
    canvas.drawText(this.shownText, 0.0F, 0.0F, paint);
    canvas.restore();
  }

  public final int getSize(Paint paint, CharSequence sequence, int start, int end, Paint.FontMetricsInt fontMetrics)
  {
    int i = this.text.length();
    // Truncation runs only on the first measure; later calls reuse the cached text and bounds even
    // if the paint changes.
    if ((this.shownText == null) && (i > 1))
    {
      this.shownText = this.text;
      paint.getTextBounds(this.shownText, 0, this.shownText.length(), this.textBounds);
      // Each pass drops one more character and measures again with the ellipsis. For example, an
      // 11-character text first becomes its first 10 characters plus "...".
      while (this.textBounds.width() > this.maxWidth)
      {
        i--;
        this.shownText = (this.text.substring(0, i) + "...");
        paint.getTextBounds(this.shownText, 0, this.shownText.length(), this.textBounds);
      }
    }
    if (fontMetrics != null)
    {
      // Extra height from taller text is split between descent and ascent. For example, 5 extra
      // pixels add 3 below and 2 above.
      int j = this.textBounds.height() - (fontMetrics.descent - fontMetrics.ascent);
      if (j > 0)
      {
        int k = j / 2;
        fontMetrics.descent = (j - k + fontMetrics.descent);
        fontMetrics.ascent -= j / 2;
        fontMetrics.bottom = (j - k + fontMetrics.bottom);
        fontMetrics.top -= j / 2;
      }
    }
    this.baseline = ((int)(2.0F * paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 3 * 2);
    // The reported width is the right edge of the measured bounds.
    return this.textBounds.right;
  }
}

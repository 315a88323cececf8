/*
 * Turns the custom at_ and us_ tags that Html.fromHtml passes here into clickable user spans. An
 * opening tag drops an empty marker span that carries the user id. The closing tag replaces the
 * last marker returned by getSpans with a span over the enclosed text, followed by a space. The
 * handler holds no fields, so one shared instance serves every call.
 */
package com.pellezo.school.feed;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class MyTagHandler
  implements Html.TagHandler
{
  private static MyTagHandler instance;

  public static synchronized MyTagHandler getInstance()
  {
    if (instance == null)
      instance = new MyTagHandler();
    return instance;
  }

  @Override
  public final void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader)
  {
    if (opening)
    {
      if ((tag.startsWith("at_")) || (tag.startsWith("us_")))
      {
        // The id is everything after the first underscore, so "at_ab_c" yields "ab_c".
        String userId = tag.substring(tag.indexOf("_") + 1);
        // Empty marker span at the tag start; widened to the tag's text when the tag closes
        output.setSpan(new MyTagHandler$UserClickableSpan(userId), output.length(), output.length(), 17);
      }
    }
    else if ((tag.startsWith("at_")) || (tag.startsWith("us_")))
    {
      int end = output.length();
      Object[] spans = output.getSpans(0, output.length(), MyTagHandler$UserClickableSpan.class);
      Object lastSpan;
      if (spans.length == 0)
        lastSpan = null;
      else
        lastSpan = spans[spans.length - 1];
      int start = output.getSpanStart(lastSpan);
      output.removeSpan(lastSpan);
      // A tag with no text loses its marker and gets no span or space.
      if (start != end)
      {
        MyTagHandler$UserClickableSpan span = (MyTagHandler$UserClickableSpan)lastSpan;
        output.setSpan(new MyTagHandler$UserClickableSpan(span.userId), start, end, 33);
        output.insert(end, " ");
      }
    }
  }
}

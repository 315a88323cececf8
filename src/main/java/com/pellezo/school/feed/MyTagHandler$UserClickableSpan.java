/*
 * Clickable text span for a user mention: it draws in its colour without an underline and, when
 * tapped, opens the profile deep link for its user id.
 */
package com.pellezo.school.feed;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyTagHandler$UserClickableSpan extends ClickableSpan
{
  String userId;
  int color;

  public MyTagHandler$UserClickableSpan(String userId)
  {
    this.userId = userId;
    // Default colour until setColor replaces it.
    this.color = Color.parseColor("#00a2e6");
  }

  public final void setColor(int color)
  {
    this.color = color;
  }

  @Override
  public void updateDrawState(TextPaint paint)
  {
    paint.setColor(this.color);
    paint.setUnderlineText(false);
  }

  @Override
  public void onClick(View view)
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(String.format("jwschool://profile/open?%s=%s", new Object[] { "targetId", this.userId })));
      // Starting an activity from a context that is not an Activity requires a new task, and the
      // view's context need not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      view.getContext().startActivity(intent);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}

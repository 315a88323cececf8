/*
 * Reuses the home-timeline parsing but reads its list from the "feeds" key.
 */
package com.pellezo.school.model.response;

public final class FeedsResponse extends HomeTimelineResponse
{
  public FeedsResponse(boolean flag)
  {
    super(flag);
    setListKey("feeds");
  }
}

/*
 * Base type whose subclasses supply the labels for an action menu.
 */
package com.pellezo.school.feed;

public abstract class FeedActionMenu
{
  public abstract String[] getItems();
}

/*
 * Wraps a list of News items in a Serializable object; the list is stored and returned as given.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.News;

import java.io.Serializable;
import java.util.List;

public class FeedNewsList implements Serializable {

	List<News> items;

	public FeedNewsList(List<News> items){
		this.items = items;
	}
	
	public final List<News> getItems() {
		return items;
	}
}

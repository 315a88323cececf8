package com.pellezo.school.message.util;

/**
 * 用来检查是否可以加载更多
 */
public interface LoadMoreChecker {

	/**
	 * 检查是否可以加载更多
	 */
	boolean canLoadMore();
}

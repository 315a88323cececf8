package com.pellezo.school.message.util;

/**
 * 标记加载更多的状态
 */
public enum LoadState {

	/**
	 * Hides the footer without resetting its progress or text, unlike NoMore.
	 */
	Hide,
	
	/**
	 * 正在加载
	 */
	Loading,

	/**
	 * 加载更多
	 */
	LoadMore,

	/**
	 * 没有更多
	 */
	NoMore
}

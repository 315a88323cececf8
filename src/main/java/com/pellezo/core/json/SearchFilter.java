package com.pellezo.core.json;

/**
 * 搜索条件里的一项筛选（SearchCondition.filters 的元素类型）
 */
public final class SearchFilter {
}

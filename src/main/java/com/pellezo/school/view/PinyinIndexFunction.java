/*
 * Group-key function for PinyinIndexer's GroupedList: casts each value to String and returns its
 * getInitial letter.
 */
package com.pellezo.school.view;

import com.pellezo.school.util.KeyExtractor;

final class PinyinIndexFunction implements KeyExtractor {

	PinyinIndexFunction(PinyinIndexer pinyinIndexer) {
		this.owner = pinyinIndexer;
	}

    @Override
    public Object extractKey(Object value) {
        String name = (String) value;
        return PinyinIndexer.getInitial(name);
    }

	/** 拼音索引类 */
    final PinyinIndexer owner;
}

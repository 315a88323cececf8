/*
 * LruCache whose sizeOf is always 1, so maxSize counts entries. With maxSize 100, adding a 101st
 * key evicts the least recently used entry.
 */
package com.pellezo.school.cache;

import android.support.v4.util.LruCache;

final class UnitSizeLruCache extends LruCache<String, Object>{
	
	final LruObjectCache owner;
	
	UnitSizeLruCache(final LruObjectCache owner,int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	@Override
	protected final int sizeOf(final String key, final Object value){
        return 1;
    }
}

/*
 * ObjectCache backed by an LruCache that counts every entry as size 1, so the size passed in is
 * the maximum number of entries.
 */
package com.pellezo.school.cache;

import android.support.v4.util.LruCache;

final class LruObjectCache implements ObjectCache{
	LruCache<String,Object> cache;
	
	public LruObjectCache(int size) {
		cache = new UnitSizeLruCache(this, size);
	}
	
	@Override
	public final boolean put(String key,Object value) {
		// Returns true only when the key already mapped to a non-null value that this call
		// replaced.
		return cache.put(key, value) != null;
	}

	@Override
	public final Object get(String key) {
		return cache.get(key);
	}
	
	@Override
	public final Object remove(String key){
        return cache.remove(key);
    }
}

package com.pellezo.school.cache;

/**
 * String-keyed object cache; unlike SimpleCache, remove hands back the removed value rather than a
 * flag.
 */
interface ObjectCache {
	
	/**
	 * Get the cached object for the given key.
	 * 
	 * @param key
	 *            the cache key
	 * @return the cached object, or null if no value is cached for the key
	 */
	Object get(String key);
	
	/**
	 * Put key-value mapping to the cache
	 */
	boolean put(String key, Object value);
	
	/**
	 * Remove the key-value mapping of the given key
	 * @return the removed value of the key
	 */
	Object remove(String key);
}

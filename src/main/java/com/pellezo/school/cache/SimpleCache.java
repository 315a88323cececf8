/*
 * Contract for a string-keyed cache whose remove reports success as a boolean.
 */
package com.pellezo.school.cache;

interface SimpleCache {
	
	Object get(String key);
	
	boolean put(String key, Object value);
	
	boolean remove(String key);
}

/*
 * Holds a key fixed at construction and a value that is only set in the constructor. Its equality,
 * hash and text follow Map.Entry's conventions.
 */
package com.pellezo.school.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 二元组.  
 */
public final class Pair<K, V> implements Serializable {

	/**
	 * 键.  
	 */
	private final K key;

	/**
	 * 值.  
	 */
	private V value;

	/**
	 * 构造.  
	 * @param key 键
	 * @param value 值
	 */
	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	/** @return 键。 */
	public K getKey() {
		return key;
	}

	/** @return 值。 */
	public V getValue() {
		return value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Apart from the identity case, only a Map.Entry argument can be equal. Its key and value
		// are compared null-safely.
		if (!(o instanceof Map.Entry)) {
			return false;
		}
		Map.Entry e = (Map.Entry) o;
		return (key == null ? e.getKey() == null : key.equals(e.getKey()))
				&& (value == null ? e.getValue() == null : value.equals(e
						.getValue()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// XOR of the two hashes, using 0 for null. Key and value hashes of 6 and 3 give 5.
		return (key == null ? 0 : key.hashCode())
				^ (value == null ? 0 : value.hashCode());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Yields key=value, with null printed as "null"; key 1 and value "a" give 1=a.
		StringBuilder builder = new StringBuilder(20);
		builder.append(key);
		builder.append('=');
		builder.append(value);
		return builder.toString();
	}
}

/*
 * Holds two strings: the constructor stores its first argument as key and its second as value.
 */
package com.pellezo.school.model;

public final class StringPair extends BaseRecord {
	String key;
	String value;

	public StringPair(String first, String second) {
		super();
		this.key = first;
		this.value = second;
	}

}

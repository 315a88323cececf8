package com.pellezo.school.cache;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache keys: the MD5 hex of what identifies the data, so any text makes a legal DiskLruCache
 * key.
 */
public final class CacheKeys {

	/** Data of a URL for one user. */
	public static String key(String url, String userId) {
		return md5(url + "?userId=" + userId);
	}

	/** Data of a URL whose last part is an id, e.g. a news detail. */
	public static String build(String url, String id) {
		return md5(url + id);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}
}

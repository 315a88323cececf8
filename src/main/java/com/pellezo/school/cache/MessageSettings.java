package com.pellezo.school.cache;

import java.nio.charset.Charset;

/**
 * Charset of the line-based cache files; LineReader reads US-ASCII only.
 */
final class MessageSettings {
	static final Charset CHARSET = Charset.forName("US-ASCII");
}

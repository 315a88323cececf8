/*
 * Byte buffer that LineReader uses to collect a line spanning several reads, then decodes it with
 * the reader's charset.
 */
package com.pellezo.school.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class LineBuffer extends ByteArrayOutputStream{
	
	final LineReader reader;
	
    LineBuffer(LineReader reader, int size) {
        super(size);
        this.reader = reader;
    }

    @Override
    public final String toString() {
        // Drops a trailing carriage return. For example, bytes "ab\r" give count 3 and length 2,
        // so the result is "ab".
        int length = (count > 0 && buf[count - 1] == 0x0d)? count - 1 : count;
        try {
            return new String(buf, 0, length, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // Since we control the charset this will never happen.
        }
    }
	
}

// Stand-in for the Tencent JCE runtime's JceOutputStream (obfuscated): writes tagged JCE fields.
// Head byte: tag << 4 | type (tags >= 15 take a second byte). Types as in a_2.
package com.tencent.b;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public final class c_2 {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] a() {
		return out.toByteArray();
	}

	private void head(int type, int tag) {
		if (tag < 15) {
			out.write(tag << 4 | type);
		} else {
			out.write(0xF0 | type);
			out.write(tag);
		}
	}

	private void raw(int type, int tag, ByteBuffer b) {
		head(type, tag);
		out.write(b.array(), 0, b.position());
	}

	public void a(byte v, int tag) {
		if (v == 0) {
			head(a_2.ZERO, tag);
		} else {
			head(a_2.BYTE, tag);
			out.write(v);
		}
	}

	public void a(int v, int tag) {
		if (v == (byte) v)
			a((byte) v, tag);
		else if (v == (short) v)
			raw(a_2.SHORT, tag, ByteBuffer.allocate(2).putShort((short) v));
		else
			raw(a_2.INT, tag, ByteBuffer.allocate(4).putInt(v));
	}

	public void a(long v, int tag) {
		if (v == (int) v)
			a((int) v, tag);
		else
			raw(a_2.LONG, tag, ByteBuffer.allocate(8).putLong(v));
	}

	public void a(String v, int tag) {
		byte[] s = v.getBytes(StandardCharsets.UTF_8);
		if (s.length > 255) {
			raw(a_2.STRING4, tag, ByteBuffer.allocate(4).putInt(s.length));
		} else {
			head(a_2.STRING1, tag);
			out.write(s.length);
		}
		out.write(s, 0, s.length);
	}

	public void a(Map<?, ?> v, int tag) {
		head(a_2.MAP, tag);
		a(v == null ? 0 : v.size(), 0);
		if (v != null)
			for (Map.Entry<?, ?> e : v.entrySet()) {
				a(e.getKey(), 0);
				a(e.getValue(), 1);
			}
	}

	public void a(Collection<?> v, int tag) {
		head(a_2.LIST, tag);
		a(v == null ? 0 : v.size(), 0);
		if (v != null)
			for (Object o : v)
				a(o, 0);
	}

	/**
	 * Only Byte, Short, Integer, Long, String, Map and Collection values are written here, and
	 * anything else throws IllegalArgumentException. The real JceOutputStream also writes Boolean,
	 * Float, Double, byte arrays, structs and arrays.
	 */
	public void a(Object v, int tag) {
		if (v instanceof Byte)
			a(((Byte) v).byteValue(), tag);
		else if (v instanceof Short || v instanceof Integer)
			a(((Number) v).intValue(), tag);
		else if (v instanceof Long)
			a(((Long) v).longValue(), tag);
		else if (v instanceof String)
			a((String) v, tag);
		else if (v instanceof Map)
			a((Map<?, ?>) v, tag);
		else if (v instanceof Collection)
			a((Collection<?>) v, tag);
		else
			throw new IllegalArgumentException("jce: cannot write " + v);
	}
}

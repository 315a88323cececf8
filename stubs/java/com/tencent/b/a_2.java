// Stand-in for the Tencent JCE runtime's JceInputStream (obfuscated): reads the tagged fields c_2 writes.
// a(tag, req) = readString, a(def, tag, req) = read byte/int/long, a(proto, tag) = read a Map or List
// shaped like proto (its first entry gives the element types). Fields are read in rising tag order.
package com.tencent.b;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a_2 {
	static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, STRING1 = 6, STRING4 = 7,
			MAP = 8, LIST = 9, STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12, SIMPLE_LIST = 13;
	private final ByteBuffer buf;
	private int type, tag;

	public a_2(byte[] data) {
		buf = ByteBuffer.wrap(data);
	}

	private void head() {
		int b = buf.get() & 0xFF;
		type = b & 15;
		tag = b >> 4;
		if (tag == 15)
			tag = buf.get() & 0xFF;
	}

	/** Moves past the head of field want; false (nothing read) when the field is absent. */
	private boolean skipTo(int want, boolean required) {
		while (buf.hasRemaining()) {
			int pos = buf.position();
			head();
			if (tag == want && type != STRUCT_END)
				return true;
			if (tag > want || type == STRUCT_END) {
				buf.position(pos);
				break;
			}
			skip();
		}
		if (required)
			throw new IllegalStateException("jce: required field " + want + " missing");
		return false;
	}

	private void skip() {
		int t = type, n;
		switch (t) {
		case STRING1: n = buf.get() & 0xFF; break;
		case STRING4: n = buf.getInt(); break;
		case MAP: case LIST:
			for (n = a(0, 0, true) * (t == MAP ? 2 : 1); n > 0; n--) {
				head();
				skip();
			}
			return;
		case SIMPLE_LIST: head(); n = a(0, 0, true); break;
		case STRUCT_BEGIN: for (head(); type != STRUCT_END; head()) skip(); return;
		case ZERO: case STRUCT_END: return;
		default: n = new int[] { 1, 2, 4, 8, 4, 8 }[t];
		}
		buf.position(buf.position() + n);
	}

	private long number(long def, int want, boolean required) {
		if (!skipTo(want, required))
			return def;
		// Any integer type is taken here whatever width was asked for, and a(byte) or a(int) then
		// keep only the low bits, so a SHORT field holding 300 read as a byte gives 44. The real
		// JceInputStream rejects a type wider than asked with a type-mismatch error.
		switch (type) {
		case ZERO: return 0;
		case BYTE: return buf.get();
		case SHORT: return buf.getShort();
		case INT: return buf.getInt();
		case LONG: return buf.getLong();
		default: throw new IllegalStateException("jce: field " + want + " is not a number");
		}
	}

	public byte a(byte def, int tag, boolean required) {
		return (byte) number(def, tag, required);
	}

	public int a(int def, int tag, boolean required) {
		return (int) number(def, tag, required);
	}

	public long a(long def, int tag, boolean required) {
		return number(def, tag, required);
	}

	public String a(int want, boolean required) {
		if (!skipTo(want, required))
			return null;
		if (type != STRING1 && type != STRING4)
			throw new IllegalStateException("jce: field " + want + " is not a string");
		byte[] s = new byte[type == STRING1 ? buf.get() & 0xFF : buf.getInt()];
		buf.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	public Object a(Object proto, int tag) {
		return read(proto, tag, false);
	}

	private Object read(Object proto, int want, boolean required) {
		if (proto instanceof Byte)
			return a((byte) 0, want, required);
		if (proto instanceof Integer)
			return a(0, want, required);
		if (proto instanceof Long)
			return a(0L, want, required);
		if (proto instanceof String)
			return a(want, required);
		// Only Byte, Integer, Long, String, Map and List shapes are read here. The real
		// JceInputStream also reads Boolean, Short, Float, Double, structs and arrays.
		if (!(proto instanceof Map) && !(proto instanceof List))
			throw new IllegalArgumentException("jce: cannot read " + proto);
		if (!skipTo(want, required))
			return null;
		if (type != (proto instanceof Map ? MAP : LIST))
			throw new IllegalStateException("jce: field " + want + " has type " + type);
		int n = a(0, 0, true);
		if (proto instanceof List) {
			List<Object> list = new ArrayList<>();
			for (; n > 0; n--)
				list.add(read(((List<?>) proto).get(0), 0, true));
			return list;
		}
		Map.Entry<?, ?> first = ((Map<?, ?>) proto).entrySet().iterator().next();
		Map<Object, Object> map = new HashMap<>();
		for (; n > 0; n--)
			map.put(read(first.getKey(), 0, true), read(first.getValue(), 1, true));
		return map;
	}
}

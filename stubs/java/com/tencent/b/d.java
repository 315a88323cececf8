// Stand-in for the Tencent JCE runtime's JceStruct (obfuscated): a(in) = readFrom, a(out) = writeTo.
package com.tencent.b;

public abstract class d {
	public abstract void a(a_2 in);

	public abstract void a(c_2 out);
}

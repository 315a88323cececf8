/*
 * Like d but with a byte: the shared static map c maps 0 to a zero byte and goes to _os.a with key
 * 0.
 */
package com.tencent.a;

import java.util.HashMap;
import java.util.Map;

public final class e extends com.tencent.b.d{
	public Map a=null;
	public byte b=0;
	
	@Override
	public final void a(com.tencent.b.a_2 _os) {
		if(c == null){
			c = new HashMap();
			
			byte tmp=0;
			c.put(0, tmp);
		}
		
		this.a = (Map) _os.a(c, 0);
		this.b= _os.a(this.b, 1, true);
	}

	private static Map c;
	
	@Override
	public final void a(com.tencent.b.c_2 _os) {
		_os.a(this.a, 0);
		_os.a(this.b, 1);
	}
}

/*
 * Holds a map and a long; a(a_2) assigns them from _os.a keys 0 and 1, passing a lazily built
 * static map, and a(c_2) passes them back.
 */
package com.tencent.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class d extends com.tencent.b.d{
	public Map a=null;
	public long b=0;
	
	@Override
	public final void a(com.tencent.b.a_2 _os) {
		if(c == null){
			c = new HashMap();
			
			ArrayList tmp = new ArrayList();
			tmp.add("");
			c.put(0, tmp);
		}
		
		this.a = (Map) _os.a(c, 0);
		this.b = _os.a(this.b, 1, true);
	}

	private static Map c;
	
	@Override
	public final void a(com.tencent.b.c_2 _os) {
		_os.a(this.a, 0);
		_os.a(this.b, 1);
	}
}

/*
 * Holds eight scalar fields and a list. The no-argument constructor sets them to empty strings,
 * zeros and null, and the other constructor copies its nine arguments. a(a_2) assigns each field
 * from _os.a calls keyed 0 through 8, and a(c_2) passes each field to _os.a under the same keys.
 */
package com.tencent.a;

import java.util.ArrayList;

public final class b_2 extends com.tencent.b.d{
	public b_2(){
		a="";
		b="";
		c="";
		d=0;
		e="";
		f=0;
		g=0;
		h="";

		i=null;
	}

	public b_2(String title,String artist,
			String album,int trackNumber,String comment,
			int year,int genre,String url,ArrayList items){
		this.a=title;
		this.b=artist;
		this.c=album;
		this.d=trackNumber;
		this.e=comment;
		this.f=year;
		this.g=genre;
		this.h=url;

		this.i=items;
	}
		
	private String a="";
	private String b="";
	private String c="";
	private int d=0;
	private String e="";
	private int f=0;
	private int g=0;
	private String h="";
	private ArrayList i=null;

	@Override
	public final void a(com.tencent.b.a_2 _os) {
		this.a = _os.a(0, true);
		this.b = _os.a(1, true);
		this.c = _os.a(2, true);
		this.d = _os.a(this.d, 3, true);
		this.e = _os.a(4, true);
		this.f = _os.a(this.f, 5, true);
		this.g = _os.a(this.g, 6, true);
		this.h = _os.a(7, true);
		
		// j is built once, shared by all instances, and holds one empty string; it goes to _os.a
		// with key 8.
		if(j == null){
			j = new ArrayList();
			
			j.add("");
		}
		
		this.i = (ArrayList) _os.a(j, 8);
	}

	private static ArrayList j;
	
	@Override
	public final void a(com.tencent.b.c_2 _os) {
		_os.a(this.a, 0);
		_os.a(this.b, 1);
		_os.a(this.c, 2);
		_os.a(this.d, 3);
		_os.a(this.e, 4);
		_os.a(this.f, 5);
		_os.a(this.g, 6);
		_os.a(this.h, 7);
		_os.a(this.i, 8);
	}
}

/*
 * Serializable mention record whose public fields start with fixed preset values instead of empty
 * ones. The nested At type describes one mention by its id, its type and its start and end
 * positions.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

/**
 * @ entity
 *
 */
public class Mention  implements Serializable{
	
	
	private static final long serialVersionUID = 225374897215567699L;
	public String id="2000713";
	public String resourceId="16031784";
	public String resourceOwner="-1";
	public String resourceType="1";
	public String content="@张三";
	public long createTime=1382786436907L;
	public At[] mentions;
	public static class At  implements Serializable{
		
		
		private static final long serialVersionUID = 8505691308561480586L;
		public String id;
		public String type;
		public int end;
		public int start;
	}
	
}

/*
 * Holds two lists of UnV items, add and del, along with a lastUpdateDate. Both lists start empty,
 * while lastUpdateDate is a boxed Long.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnivchangeData implements Serializable{
	private static final long serialVersionUID = 1282783082020419604L;
	private List<UnV> add = new ArrayList<UnV>();
	private List<UnV> del = new ArrayList<UnV>();
	private Long lastUpdateDate;
	
	public List<UnV> getAdd() {
		return add;
	}

	public void setAdd(List<UnV> add) {
		this.add = add;
	}

	public List<UnV> getDel() {
		return del;
	}

	public void setDel(List<UnV> del) {
		this.del = del;
	}
	
	/**
	 * Returns null when never set, so unboxing it to long without a check throws
	 * NullPointerException.
	 */
	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}


}

/*
 * Wraps one UnData under data, which stays null until setData is called.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class UnSchools implements Serializable{
	private static final long serialVersionUID = 1L;
	private UnData data ;

	public UnData getData() {
		return data;
	}

	public void setData(UnData data) {
		this.data = data;
	}
}

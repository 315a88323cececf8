/*
 * Holds a list of UnV items under all. The list starts empty, so getAll returns null only if
 * setAll was given null.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnData implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<UnV> all = new ArrayList<UnV>();

	public List<UnV> getAll() {
		return all;
	}

	public void setAll(List<UnV> all) {
		this.all = all;
	}
}

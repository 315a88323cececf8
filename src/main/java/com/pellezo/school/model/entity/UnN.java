/*
 * Holds one department name in v; UnV.getN builds lists of these with fastjson.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

/**
 * 学校下的一个院系，v 为名称。
 */
public class UnN implements Serializable {

	private static final long serialVersionUID = 1L;

	private String v;

	public String getV() { return v; }
	public void setV(String v) { this.v = v; }
}

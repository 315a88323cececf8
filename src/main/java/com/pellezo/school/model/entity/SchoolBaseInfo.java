/*
 * Shared id-and-name bean with three empty subclasses, so country, province and school lists have
 * distinct types while sharing the same two fields.
 */
package com.pellezo.school.model.entity;

/**
 * 选学校时的一级条目：国家、省份或学校，都只有 id 和名称。
 */
public class SchoolBaseInfo {

	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public static class Country extends SchoolBaseInfo {
	}

	public static class Province extends SchoolBaseInfo {
	}

	public static class School extends SchoolBaseInfo {
	}
}

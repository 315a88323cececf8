/*
 * A plain holder for an int id and a name, with getter/setter pairs and no logic.
 */
package com.pellezo.school.model.entity;

/**
 * 学历选项：id 与显示名称。
 */
public class DegreeBaseInfo {

	private int id;
	private String name;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}

/*
 * A single int property with a getter and a setter, which is all the JSON binding needs in order
 * to fill it.
 */
package com.pellezo.school.model.entity;

/**
 * 增删评论回复的 data：操作后动态的评论总数（fastjson 按属性名填充）。
 */
public class AddComment {

	private int total;

	public int getTotal() { return total; }
	public void setTotal(int total) { this.total = total; }
}

/*
 * Serializable summary of one user for list rows: identity, title, company, avatar, VIP and follow
 * codes, selection state, tags and schools.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttentionBaseInfo implements Serializable {
	private static final long serialVersionUID = 6530822071492224216L;
	/**
	 * Strings start as "" and both lists start empty, so a fresh instance holds no nulls.
	 */
	public String userId = "";
	public String name = "";
	public String title = "";
	public String company = "";
	public String industryId = "";
	public String headerUrl = "";
	public int vipState;// 是否vip
	public int followType;// 关注类型
	public boolean isChecked;// 是否选中
	public List<Tag> mTags = new ArrayList<Tag>();
	public List<Education> mSchools = new ArrayList<Education>();
}

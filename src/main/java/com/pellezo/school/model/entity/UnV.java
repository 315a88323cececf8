/*
 * Keeps a school's departments in two forms, JSON text for the college column and a parsed list,
 * converting whichever one was set into the other on demand.
 */
package com.pellezo.school.model.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校：v 名称，p 拼音，n 院系。本地表 tb_univs 把院系存成 college 列里的 JSON 数组文字。
 */
public class UnV implements Serializable {

	private static final long serialVersionUID = 1L;

	private String v;
	private String p;
	private String college;
	private List<UnN> n;

	public String getV() { return v; }
	public void setV(String v) { this.v = v; }
	public String getP() { return p; }
	public void setP(String p) { this.p = p; }
	public void setN(List<UnN> n) { this.n = n; }
	public void setCollege(String college) { this.college = college; }

	/** 院系的 JSON 文字，没有单独设置时由 n 生成 */
	public String getCollege() {
		// An explicit college text wins; with college null and n holding departments, the text is
		// generated from n.
		return college == null && n != null ? JSON.toJSONString(n) : college;
	}

	/** 院系列表，从数据库读出时由 college 解析，从不为 null */
	public List<UnN> getN() {
		if (n == null) {
			n = TextUtils.isEmpty(college) ? new ArrayList<UnN>() : JSON.parseArray(college, UnN.class);
		}
		return n;
	}

	/** 按拼音首字母排序，不是字母的归到 "#" */
	public String getSortKey() {
		// Example: p "beijing" gives "B", while p "1abc" gives "1" and an empty p gives "", and
		// both of those fall to "#".
		String key = TextUtils.isEmpty(p) ? "" : p.substring(0, 1).toUpperCase();
		return key.length() == 1 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key : "#";
	}
}

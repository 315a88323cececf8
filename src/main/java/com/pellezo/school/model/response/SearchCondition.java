/*
 * Plain holder for search settings: display text, keyword, category, filter items and arrays, and
 * company, age, location and industry limits. Setters and getters copy values without checks.
 */
package com.pellezo.school.model.response;

import com.pellezo.core.json.SearchFilter;

import java.util.List;

public final class SearchCondition {
	private int type;
	private String title;
	private String keyword;
	private String subtitle;
	private List<FilterItem> items;
	private SearchFilter[] filters;
	private String category;
	
	private String company;
	/**
	 * Stored as given; nothing here keeps minAge at or below maxAge.
	 */
	private int minAge;
	private int maxAge;
	private String city;
	private String province;
	private String district;
	
	private String industry;
	
	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getUserId reads this same field back.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Neither items nor filters has a setter in this class, so both are null on a new object.
	 */
	public List<FilterItem> getItems() {
		return items;
	}

	public SearchFilter[] getFilters() {
		return filters;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * getId reads this same field back.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/** UserInfoResponse: an integer "data" (a new record's id) is kept in category. */
	public String getId() {
		return category;
	}

	/** UserInfoResponse: the object form's userId is kept in subtitle. */
	public String getUserId() {
		return subtitle;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	
	
}

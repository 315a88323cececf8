/*
 * Serializable company suggestion pairing an id and company name with up to two industry levels,
 * built from JSON by parser.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class CompanySuggest implements Serializable {

	/**
	 * 公司建议
	 */
	private static final long serialVersionUID = 1889250632024604797L;

	/**
	 * Id
	 **/
	private int id;

	/**
	 * 第一行业
	 **/
	private Industry firstLevelIndustry;

	/**
	 * 第二行业
	 **/
	private Industry secondLevelIndustry;

	/**
	 * 公司的名称
	 **/
	private String companyName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Industry getFirstLevelIndustry() {
		return firstLevelIndustry;
	}

	public void setFirstLevelIndustry(Industry firstLevelIndustry) {
		this.firstLevelIndustry = firstLevelIndustry;
	}

	public Industry getSecondLevelIndustry() {
		return secondLevelIndustry;
	}

	public void setSecondLevelIndustry(Industry secondLevelIndustry) {
		this.secondLevelIndustry = secondLevelIndustry;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Returns this unchanged for null input. The name comes from the val key and the id from id, 0
	 * when missing. Each Industry is created only when its key is present, so an absent level
	 * keeps its old value: null on a fresh object, or the earlier Industry when the same object is
	 * parsed again.
	 */
	public CompanySuggest parser(JSONObject data) {
		if (null != data) {
			setId(data.optInt("id"));
			setCompanyName(data.optString("val"));
			JSONObject industryJsonObject = data.optJSONObject("industry");
			if (null != industryJsonObject) {
				if (industryJsonObject.has("levelOneIndustry")) {
					firstLevelIndustry = new Industry();
					firstLevelIndustry.parser(industryJsonObject
							.optJSONObject("levelOneIndustry"));
				}
				if (industryJsonObject.has("levelTwoIndustry")) {
					secondLevelIndustry = new Industry();
					secondLevelIndustry.parser(industryJsonObject
							.optJSONObject("levelTwoIndustry"));
				}

			}
		}
		return this;
	}

}

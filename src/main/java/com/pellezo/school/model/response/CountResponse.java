/*
 * Reads total and incremental counts from the top level of a reply after the base parse; both
 * entry points share parseCount.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class CountResponse extends BaseResponse implements JsonParser,JsonModel{
	
	private int totalCount;//总数
	private int increCount;//增量

	@Override
	public JsonModel parser(JSONObject jsonObject) {
		
		return parseCount(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseCount(jsonobj);
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getIncreCount() {
		return increCount;
	}

	private CountResponse parseCount(JSONObject json) {
		super.parser_2(json);
		
		if (json != null) {
			// The keys are lowercase, and a missing key yields 0, so a count of 0 cannot be told
			// apart from an absent one.
			totalCount = json.optInt("totalcount");
			increCount = json.optInt("increcount");
		}

		return this;
	}
	
	
	
}

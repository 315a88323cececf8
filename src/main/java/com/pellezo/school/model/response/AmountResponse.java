/*
 * Reads an amount count from a reply's "data" object after the common base parse, but only when
 * the status is 0.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class AmountResponse extends BaseResponse implements JsonParser, JsonModel {
	
	private int amountCount;
	
	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseAmount(jsonObject);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseAmount(jsonobj);
	}
	
	private AmountResponse parseAmount(JSONObject jsonobj) {
		super.parser_2(jsonobj);
		// Example: {"status":0,"data":{"amountCount":3}} gives 3. A nonzero status or a missing
		// key keeps the previous value, which is 0 on a new object.
		if (getStatus() ==0 ) {
            if (jsonobj.has("data") && !jsonobj.isNull("data")) {
            	JSONObject dataJson = jsonobj.optJSONObject("data");
            	if (dataJson.has("amountCount")) {
            		amountCount = dataJson.optInt("amountCount"); 
				}
            }
        }
		return this;
	}
	
	public int getAmountCount() {
		return amountCount;
	}
	
}

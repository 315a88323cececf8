/*
 * Models one industry entry as an id, a name and a parent id. parser fills these fields from JSON,
 * getContentValue maps them to columns, and formatToJsonStr wraps them under a level-one or a
 * level-two key. isSelected and expandStatus hold selection and expansion state, and none of the
 * conversions touch them.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.io.Serializable;

import org.json.JSONObject;

public class Industry implements JsonParser<Industry>, JsonModel,Serializable{

	private String id;
	private String name = "";
	private String parentId;

	private boolean isSelected;

	private boolean expandStatus;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isExpandStatus() {
		return expandStatus;
	}

	public void setExpandStatus(boolean expandStatus) {
		this.expandStatus = expandStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		// The id is stored under the column key industryId, not id.
		values.put("industryId",id);
		values.put("name", name);
		values.put("parentId", parentId);

		return values;
	}

	@Override
	public Industry parser(JSONObject jsonObj) {
		if (jsonObj != null) {
			setId(jsonObj.optString("id"));
			setName(jsonObj.optString("name"));
			setParentId(jsonObj.optString("parentId"));
		}
		return this;
	}

	@Override
	public String toString() {
		return "industryId" + id + ",industryName" + name + ",parentId" + parentId;
	}
	
	public String formatToJsonStr(){
		
		String str="";
		try {
			JSONObject industryObj = new JSONObject();//一级或者二级行业
			JSONObject industryObject=new JSONObject();
			industryObject.put("id", id);
			industryObject.put("name", name);
			industryObject.put("parentId", parentId);
			
			// Only the exact string "-1" counts as level one, and a null parentId falls to the
			// level-two branch. For example, id "5" with parentId "-1" gives
			// {"levelOneIndustry":{"id":"5",...}}.
			if("-1".equals(parentId)){//一级行业
				industryObj.put("levelOneIndustry", industryObject);
			}else{//二级行业
				industryObj.put("levelTwoIndustry", industryObject);
			}
			
			str=industryObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}

}

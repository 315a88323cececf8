/*
 * Parses the full university list. The data field is read with fastjson into UnData, each entry's
 * name becomes a pair keyed by its position, and all names are written to the local store through
 * UnVDao. A nonzero top-level lastUpdateDate is saved under "univs_lastUpdateDate", the same key
 * UnivchangeResponse writes.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.UnData;
import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnivallResponse extends BaseResponse implements JsonParser<UnivallResponse>,JsonModel{
	
	private static final long serialVersionUID = 7126441996780998110L;
	private UnData data;
	private List<Pair<Integer,String>> univAll = new ArrayList<Pair<Integer,String>>();
	private int index = 0;
	@Override
	public BaseResponse parser_2(JSONObject obj) {
		return parser(obj);
	}
	
	@Override
	public UnivallResponse parser(JSONObject obj) {
		if(obj != null){
			setStatus(obj.optInt("status"));
			setMessage(obj.optString("message"));
			
			// Without a data key the field keeps any earlier UnData, so a second parse on the same
			// instance processes the old list again.
			if(obj.has("data")){
				data = JSON.parseObject(obj.optString("data"), UnData.class);
			}
			if(data != null && data.getAll() != null){
				handUnivAllData(data.getAll());
			}
			
			long lastUpdateDate = obj.optLong("lastUpdateDate");
			if(lastUpdateDate != 0){
				PrefsUtil.putLong("univs_lastUpdateDate", lastUpdateDate);
				PrefsUtil.commit();
			}
		}
		return this;
	}
	
	/**
	 * A null or empty list returns early and leaves univAll as it was. For entries A and B, the
	 * pairs are (0, A) and (1, B), and UnVDao receives the names {A, B}.
	 */
	public void handUnivAllData(List<UnV> all){
		if(all == null || all.size() == 0){
			return;
		}
		index = 0;
		String[] strs =  new String[all.size()];
		univAll.clear();
		for(UnV univ : all){
			strs[index] = univ.getV();
			univAll.add(new Pair<Integer,String>(index,univ.getV()));
			index++;
		}
		
		UnVDao.insertNames(JwApplication.getInstance(), strs);
	}

	/**
	 * @return the univAll
	 */
	public List<Pair<Integer, String>> getUnivAll() {
		return univAll;
	}
	
}

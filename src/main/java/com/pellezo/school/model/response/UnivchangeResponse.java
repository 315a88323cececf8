/*
 * Applies an incremental university update. The data field is parsed with fastjson into
 * UnivchangeData, removed entries are deleted and new ones inserted through UnVDao, and the update
 * time is saved under "univs_lastUpdateDate". Unlike the full-list reply, the timestamp here comes
 * from inside data.
 */
package com.pellezo.school.model.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.UnivchangeData;
import com.pellezo.school.util.PrefsUtil;

import org.json.JSONObject;

public class UnivchangeResponse extends BaseResponse implements JsonParser<UnivchangeResponse>,JsonModel{

	
	private static final long serialVersionUID = 1L;

	private UnivchangeData data;
	

	@Override
	public BaseResponse parser_2(JSONObject obj) {
		return parser(obj);
	}
	@Override
	public UnivchangeResponse parser(JSONObject obj) {
		if(obj != null){
			setStatus(obj.optInt("status"));
			setMessage(obj.optString("message"));
			// An absent or empty data string skips everything after status and message, including
			// the saved timestamp.
			if(!TextUtils.isEmpty(obj.optString("data"))){
				data = JSON.parseObject(String.valueOf(obj.optString("data")), UnivchangeData.class);
				if(data != null){
					handUnivAllData();
					long lastUpdateDate = data.getLastUpdateDate();
					if(lastUpdateDate != 0){
						PrefsUtil.saveLong("univs_lastUpdateDate", lastUpdateDate);
						PrefsUtil.flush();
					}
				}
			}
		}
		return this;
	}
	
	public void handUnivAllData(){
		if(data == null){
			return;
		}
		// Deletions are applied before insertions; a null or empty list skips its call.
		if(data.getDel() != null && data.getDel().size()>0){
			UnVDao.deleteUnVs(JwApplication.getInstance(), data.getDel());
		}
		if(data.getAdd() != null && data.getAdd().size()>0){
			UnVDao.insertUnVs(JwApplication.getInstance(), data.getAdd());
		}
	}
}

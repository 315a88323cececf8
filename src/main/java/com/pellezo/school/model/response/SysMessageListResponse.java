/*
 * Reads "total" and "hasMore" from "data", plus one Message per object in "data.list". Each
 * message is stamped with the stored signed-in userId. Entries that are not objects are skipped,
 * and the list is passed to SysMessageDao only when it is non-empty.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.SysMessageDao;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a message list and, as a side effect, stores the parsed messages through SysMessageDao.
 */
public final class SysMessageListResponse extends BaseResponse implements JsonParser, JsonModel{
	/**
	 * Null when the reply has no data object; otherwise each parse creates a new list, which may
	 * be empty.
	 */
	private ArrayList<Message> messages;
	private boolean hasMore;
	private int total;

	@Override
	public JsonModel parser(JSONObject jsonObject) {
		return parseMessages(jsonObject);
	}
	
	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseMessages(jsonobj);
	}
	
	private SysMessageListResponse parseMessages(JSONObject jsonObj) {
		setMessage(jsonObj.optString("message"));
		setStatus(jsonObj.optInt("status"));
		
		JSONObject mb=jsonObj.optJSONObject("data");
		if(mb == null) return this;
		
		total=mb.optInt("total");
		hasMore=mb.optBoolean("hasMore");
		JSONObject msgJson;
		// Read once before the loop, so every message in this parse carries the same owner id.
		String userId=PrefsUtil.getString("userId","");
		messages = new ArrayList<Message>();
		JSONArray sessions=mb.optJSONArray("list");
		int size= sessions==null?0:sessions.length();
		for(int i=0;i<size;++i){
			msgJson= sessions.optJSONObject(i);
			if(msgJson==null) continue;
			
			Message message=new Message();
			message.userId=userId;
			// The message's "id" fills both targetId and id.
			message.targetId=msgJson.optString("id");
			message.setId(msgJson.optString("id"));
			message.title=msgJson.optString("title");
			message.content=msgJson.optString("content");
			// A missing createTime reads as 0.
			message.createTime=msgJson.optLong("createTime");
			
			messages.add(message);
		}
		// Parsing writes to the database, so calling it twice on the same JSON inserts the same
		// messages twice unless SysMessageDao handles that.
		if(messages!=null&&messages.size()>0){
			SysMessageDao.insertMessages(JwApplication.getInstance(),messages);
		}
		return this;
	}
	
	
	public ArrayList<Message> getMessages() {
		return messages;
	}
}

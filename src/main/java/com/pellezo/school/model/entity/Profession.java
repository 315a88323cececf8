/*
 * Models one job entry of a user and moves it between four forms: a server JSON object read by
 * parser, a ContentValues row built by getContentValue, an Android Parcel written by writeToParcel
 * and read back by CREATOR, and Java serialization. The sync field is a bit set driven by the doX,
 * isX and syncX methods. It records local changes that have not yet been pushed. Only part of the
 * fields travel through the Parcel, so an unparceled copy carries initial values for the rest.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellezo.net.JsonParser;
import com.pellezo.net.JsonModel;
import com.pellezo.school.util.TimeFormatter;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户的单个职业实体类
 *
 */
public class Profession implements Parcelable, JsonParser<Profession>, JsonModel, Serializable{

	/**
	 * Bit flags that are combined in sync; MASK_SYNCED is zero and means no change is pending.
	 */
	public static interface ISync {
		int MASK_SYNCED = 0x00000000;
		int MASK_NEW = 0x00000001;
		int MASK_UPDATE = 0x00000002;
		int MASK_DELETED = 0x00000004;
	}
	public Profession(){}
	
	/**
	 * Fixed so that Java serialization does not derive its own id from the shape of the class.
	 */
	private static final long serialVersionUID = 7115904776174568472L;
	String company = "";
	/**
	 * Defaults to "0" because getContentValue parses this text as an int.
	 */
	String companyId = "0";
	String companyLevel = "";
	String endTimeStr = "";
	String startTimeStr = "";
	String professionId = "";
	private String startTime = "";
	String title = "";
	String userId = "";
	String workDesc = "";
	String department = "";
	private String colleagueCount = "0";
	private String hasColNotice = "0";
	private String pageId = "0";
	private String completeNotice = "0";
	private String isCurrent = "0";
	/**
	 * Bit set of ISync flags; 0 means no local change is pending.
	 */
	int sync = 0;
	
	private String fatherCompanyName = "";
	
	@Override
	public String toString() {
		
		return "company = "+company+
				",companyId ="+companyId+
				",companyLevel="+companyLevel+
				",endTimeStr ="+endTimeStr+
				",startTimeStr="+startTimeStr+
				",professonid="+ professionId +
				",startTime = "+startTime+
				",title ="+title+
				",userId="+userId+
				",workDesc ="+workDesc+
				",department ="+department+
				"colleagueCount="+colleagueCount+
				"hasColNotice="+hasColNotice;
	}
	
	public String getFatherCompanyName() {
		return fatherCompanyName;
	}

	public void setFatherCompanyName(String fatherCompanyName) {
		this.fatherCompanyName = fatherCompanyName;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}


	public String getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getEndTimeStr() {
		return endTimeStr;
	}
	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}
	public String getStartTimeStr() {
		return startTimeStr;
	}
	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getWorkDesc() {
		return workDesc;
	}
	public void setWorkDesc(String workDesc) {
		this.workDesc = workDesc;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyLevel() {
		return companyLevel;
	}
	public void setCompanyLevel(String companyLevel) {
		this.companyLevel = companyLevel;
	}
	public String getProfessionId() {
		return professionId;
	}
	public void setProfessionId(String professonid) {
		this.professionId = professonid;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	
	
	public String getColleagueCount() {
		return colleagueCount;
	}

	public void setColleagueCount(String colleagueCount) {
		this.colleagueCount = colleagueCount;
	}

	public String getHasColNotice() {
		return hasColNotice;
	}

	public void setHasColNotice(String hasColNotice) {
		this.hasColNotice = hasColNotice;
	}

	public String getCompleteNotice() {
		return completeNotice;
	}

	public void setCompleteNotice(String completeNotice) {
		this.completeNotice = completeNotice;
	}

	/**
	 * Maps fields to database columns. Some column names differ from the field names: endTime
	 * holds endTimeStr, dep holds department and colleageCount holds colleagueCount. Queries must
	 * use the column names.
	 */
	public ContentValues getContentValue(){
		ContentValues cv = new ContentValues();
		// companyId is stored as an int. Empty text or the text "null" becomes 0, and any other
		// non-numeric text makes Integer.parseInt throw NumberFormatException.
		cv.put("companyId", "".equals(companyId) || "null".equals(companyId)?0:Integer.parseInt(companyId));
		cv.put("professionId", professionId);
		cv.put("company", company);
		cv.put("companyLevel", companyLevel);
		cv.put("endTime", endTimeStr);
		cv.put("startTime", startTimeStr);
		cv.put("title", title);
		cv.put("userId", userId);
		cv.put("workDesc", workDesc);
		cv.put("dep", department);
		cv.put("sync", sync);
		cv.put("colleageCount", colleagueCount);
		cv.put("hasColNotice", hasColNotice);
		cv.put("pageId", pageId);
		cv.put("fatherCompanyName", fatherCompanyName);
		cv.put("completeNotice", completeNotice);
		return cv;
	}
	
	@Override
	public Profession parser(JSONObject json) {
		json.names();
		// json.opt returns null for a missing key, and String.valueOf turns that into the text
		// "null". An absent id therefore ends up as "null", not as empty text; getContentValue
		// maps a "null" companyId to 0.
		setProfessionId(String.valueOf(json.opt("id")));
		setCompanyId(String.valueOf(json.opt("companyId")));
		setCompanyLevel(String.valueOf(json.opt("companyLevel")));
		setUserId(String.valueOf(json.opt("userId")));
		
		setCompleteNotice(String.valueOf(json.opt("isPerfect")));
		
		String ss = json.optString("company");
		if (!TextUtils.isEmpty(ss)) {
			// Each @@@ is replaced by three spaces. Empty or missing text keeps the field's
			// current value.
			setCompany(ss.replace("@@@", "   "));
		}
		
		ss = json.optString("title");
		if (!TextUtils.isEmpty(ss)) {
			setTitle(ss.replace("@@@", "   "));
		}
		ss = json.optString("department");
		if (!TextUtils.isEmpty(ss)) {
			setDepartment(ss.replace("@@@", "   "));
		}
		ss = json.optString("isCurrent");
		if (!TextUtils.isEmpty(ss)) {
			setIsCurrent(ss);
		}
		
		
		if (json.has("startTime")) {
			setStartTimeStr(TimeFormatter.formatYearMonth(String.valueOf(json.opt("startTime"))));
		}
		if (json.has("endTime")) {
			setEndTimeStr(TimeFormatter.formatYearMonth(String.valueOf(json.opt("endTime"))));
		} else {
			// ss still holds the isCurrent text read above. With no endTime and isCurrent "1", the
			// end date reads 至今; otherwise endTimeStr keeps its current value.
			if ("1".equals(ss)) {
				setEndTimeStr("至今");
			}
		}
		
		setWorkDesc(json.optString("workDesc"));
		return this;
	}
	
	/**
	 * doNew and doDelete overwrite the whole bit set, while doUpdate only adds its bit. For
	 * example, doNew then doUpdate gives 1|2 = 3.
	 */
	public void doNew() {
		sync = ISync.MASK_NEW;
	}
	public void doUpdate() {
		sync |= ISync.MASK_UPDATE;
	}
	public void doDelete() {
		sync = ISync.MASK_DELETED;
	}
	
	public boolean isNewCreated() {
		return (sync & ISync.MASK_NEW) > 0;
	}
	public boolean isUpdated() {
		return (sync & ISync.MASK_UPDATE) > 0;
	}
	public boolean isDeleted() {
		return (sync & ISync.MASK_DELETED) > 0;
	}
	
	/**
	 * Clears both NEW and UPDATE, so from 3 the result is 0; a DELETED bit, if set, is kept.
	 */
	public void syncNew() {
		sync &= ~(ISync.MASK_NEW | ISync.MASK_UPDATE);
	}
	public void syncUpdate() {
		sync &= ~(ISync.MASK_UPDATE);
	}
	public void syncDelete() {
		sync &= ~(ISync.MASK_DELETED);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel exactly, since Parcel
		// values carry no names. startTime, colleagueCount, hasColNotice, pageId, completeNotice,
		// isCurrent and fatherCompanyName are not written, so they come back with their initial
		// values.
		dest.writeString(userId);
		dest.writeString(professionId);
		dest.writeString(companyId);
		dest.writeString(companyLevel);
		dest.writeString(company);
		dest.writeString(title);
		dest.writeString(department);
		dest.writeString(startTimeStr);
		dest.writeString(endTimeStr);
		dest.writeString(workDesc);
		dest.writeInt(sync);
	}
	

	public static final Parcelable.Creator<Profession> CREATOR = new Parcelable.Creator<Profession>() {  
        public Profession createFromParcel(Parcel in) {  
           // Reads the same ten strings and one int, in the order writeToParcel wrote them.
           Profession info = new Profession();
           info.userId = in.readString();
           info.professionId = in.readString();
           info.companyId = in.readString();
           info.companyLevel = in.readString();
           info.company = in.readString();
           info.title = in.readString();
           info.department = in.readString();
           info.startTimeStr = in.readString();
           info.endTimeStr = in.readString();
           info.workDesc = in.readString();
           info.sync = in.readInt();
           
           return info;
        }  

		@Override
		public Profession[] newArray(int size) {
			return new Profession[size];
		}  
      };  
}

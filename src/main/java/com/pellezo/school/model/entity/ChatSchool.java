/*
 * Serializable bean for one education entry of a user: school and its numeric id, degree, major, a
 * note, start and end times, and an int flag marking the current entry. It has only getters and
 * setters; nothing checks values, for example that the start time comes before the end time.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class ChatSchool implements Serializable {

	/**
	 * Fixed at 1, so serialized forms keep loading across field changes Java serialization
	 * tolerates; changing it makes previously serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/** 学历 **/
	private String degree;

	/** 结束时间 **/
	private long endTime;

	/** id **/
	private String id;

	/** 是否是当前 **/
	private int isCurrent;

	/** 专业 **/
	private String major;

	/** 备注 **/
	private String otherDesc;

	/** 学校 **/
	private String school;

	/** 学校Id **/
	private long schoolId;

	/** 开始时间 **/
	private long startTime;

	/** 用户 **/
	private String userId;

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(int isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getOtherDesc() {
		return otherDesc;
	}

	public void setOtherDesc(String otherDesc) {
		this.otherDesc = otherDesc;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

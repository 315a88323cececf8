/*
 * A plain serializable record of one education entry: school name, a numeric school id, degree
 * text and a start time held as a long. Nothing is validated. The numeric fields default to 0 and
 * the text fields to null until set.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class UserEdu implements Serializable{
	
private static final long serialVersionUID = 1L;

	private String school;
	private long schoolId;
	private String degree;
	private long startTime;
	
	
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
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}

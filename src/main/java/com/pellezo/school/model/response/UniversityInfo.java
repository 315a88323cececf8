/*
 * Holds a university id and name in public fields; AccountStatusResponse builds one from
 * "initInfo.university".
 */
package com.pellezo.school.model.response;

/**
 * 
 * @ClassName: UniversityInfo
 */
public final class UniversityInfo {
	public int id;
    public String name;

    public UniversityInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

/*
 * Serializable bean that pairs a numeric tag id with the tag's text, read and written only through
 * plain accessors.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class HotTag implements Serializable {

    private static final long serialVersionUID = 1L;
    private long id;
    private String tagStr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

}

/*
 * Region record with a letter, a name and a parent name, filled from server JSON by parser and
 * turned into ContentValues for a database row by getContentValue; the two methods use different
 * key names for the letter, so a change to one side does not carry over to the other.
 */
package com.pellezo.school.model.entity;

import android.content.ContentValues;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public class Area implements JsonParser<Area>, JsonModel{
    private String  letter;
    private String  name;
    private String  parentName;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String jwAreaLetter) {
        this.letter = jwAreaLetter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentLetter) {
        this.parentName = parentLetter;
    }

    /**
     * Column keys are areaLetter, name and parentName; the letter is stored under areaLetter, not
     * under the JSON key id.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("areaLetter", letter);
        values.put("name", name);
        values.put("parentName", parentName);
        return values;
    }

    @Override
    public Area parser(JSONObject data) {
        // The JSON id supplies the letter; optString gives "" rather than null for an absent key,
        // so parsing leaves no field null.
        setLetter(data.optString("id"));
        setName(data.optString("name"));
        setParentName(data.optString("parentName"));
        return this;
    }

    @Override
    public String toString() {
        return "areaLetter" + this.letter
                + ",areaName" + this.name
                + ",parentLetter" + this.parentName;
    }
}

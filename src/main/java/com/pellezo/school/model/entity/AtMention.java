/*
 * Plain holder pairing a Mention with its BaseUser and a description.
 */
package com.pellezo.school.model.entity;

public class AtMention {
    public Mention mention;
    public BaseUser user;
    public String desc;
}

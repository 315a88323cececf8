/*
 * Public fields only, with no methods: strings start as null and ints as 0.
 */
package com.pellezo.school.model.entity;

/**
 * 消息列表赞消息
 */
public class LikeEntity {

    public String userid;
    public String name;
    public int no;
    public int start;
}

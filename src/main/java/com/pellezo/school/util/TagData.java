/*
 * Static tables of industry and topic names with their numeric ids, matched by array position.
 * buildIndustryTags turns the industry pair into a new list of Tag objects on each call.
 */
package com.pellezo.school.util;

import com.pellezo.school.model.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * A Collection of tag data
 *
 */
public final class TagData
{
    /** Industry names. */
    public static String[] industryNames = {"互联网", "金融业", "房地产", "商业服务", "教育", "广告", "媒体",
            "加工制造", "交通物流", "航空航天", "医药", "美容保健", "旅游", "酒店", "体育", "能源", "环境", "政府",
            "农林", "消费品", "非盈利机构"};
    
    /** Industry ids. */
    public static long[] industryIds = {3159, 819, 2248, 1913, 500, 152, 1628, 16, 23, 26, 2117,
            2293, 1516, 1201, 3995, 1184, 1657, 66, 1880, 3528, 460, 3118, 3571};
    
    /** Topic names. */
    public static String[] topicNames = {"招聘", "求职", "合作", "交友", "活动", "职场", "闲谈", "院校"};
    
    /** Topic ids. */
    public static long[] topicIds = {10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008};
    
    /**
     * Builds the industry tags.
     * 
     * @return the list
     */
    public static List<Tag> buildIndustryTags()
    {
        List<Tag> tagList = new ArrayList<Tag>(25);
        // The loop runs over industryNames, so each name gets the id at the same index (the first
        // name gets 3159), and industryIds must be at least as long.
        for (int i = 0; i < industryNames.length; i++)
        {
            Tag tag = new Tag();
            tag.tagID = industryIds[i];
            tag.tagContent = industryNames[i];
            
            tagList.add(tag);
        }
        return tagList;
    }
}

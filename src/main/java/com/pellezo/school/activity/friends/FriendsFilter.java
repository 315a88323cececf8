package com.pellezo.school.activity.friends;

/**
 * 好友筛选条件
 */
public enum FriendsFilter {
    /**
     * 全部
     */
    All,
    /**
     * 同公司
     */
    COMPANY,
    /**
     * 同行业
     */
    INDUSTRY,
    /**
     * 同部门
     */
    DEPARTMENT,
    /**
     * 同城市
     */
    CITY
}

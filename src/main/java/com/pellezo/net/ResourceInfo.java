/*
 * Plain mutable holder for one resource's URL, status code, title, path, flags and start and end
 * times.
 */
package com.pellezo.net;

/**
 * 请求参数的容器（首页动态的用户id、分页标记、索引、条数等）
 */
public final class ResourceInfo {

    public String url;

    public int statusCode;

    public String title;

    public String path;

    public int flags;

    public long startTime;

    public long endTime;
}

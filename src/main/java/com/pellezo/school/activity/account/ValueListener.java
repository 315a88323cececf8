/*
 * Listener told of a selected item, passed as a plain Object.
 */
package com.pellezo.school.activity.account;

/**
 supports:值属性监听接口
 */
public interface ValueListener
{
    void onSelected(Object obj);
}

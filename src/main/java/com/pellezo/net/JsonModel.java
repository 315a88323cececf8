package com.pellezo.net;

/**
 * 可由JSON解析得到的数据
 */
public interface JsonModel {
}

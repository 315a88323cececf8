package com.pellezo.school.util;

/**
 * 从数据中提取分组键.  
 */
public interface KeyExtractor<K, V> {
  /**
   * 从实体中提出分组键.  
   * @param value 实体对象.  
   * @return 分组键.  
   */
  K extractKey(V value);
}

package com.pellezo.school.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 分组List.  
 */
public final class GroupedList<K, V> {  

  /** key list */
  private List<K> keys = new ArrayList<K>();  
   
  /** value list Map组织, key为分组键, value为value列表. */
  private HashMap<K, List<V>> valueLists = new HashMap<K, List<V>>();

  /** 键值提取器, 从value中提取分组键值. */
  private KeyExtractor<K, V> keyExtractor;
  
  /**
   * 构造 
   * @param keyExtractor 键值提取器, 从value中提取分组键值.  
   */
  public GroupedList(KeyExtractor<K, V> keyExtractor) {  
    // The extractor is called once for each added value; a null key forms one group like any other
    // key, since HashMap accepts null.
    this.keyExtractor = keyExtractor;  
  }  
   
  /**
   * 排序key列表
   * @param comparator 比较器。  
   */
  public final void sortKeys(Comparator<K> comparator) {  
    // Only the key order changes, so group indexes shift after sorting while each group's values
    // keep their order.
    Collections.sort(keys, comparator);  
  }  
  
  /**
   * 在该分组键下的value列表.
   * @param keyIndex 分组键下标  
   * @return 在该分组键下的value列表
   */
  public final List<V> getValues(int keyIndex) {  
    // Returns the stored list itself, so changes to it change the group.
    return valueLists.get(keys.get(keyIndex));
  }
  
  /**
   * 取指定分组值.  
   * @param groupIndex 分组下标
   * @param valueIndex 分组下值下标
   * @return 指定值
   */
  public final V getValue(int groupIndex, int valueIndex) {
    return getValues(groupIndex).get(valueIndex);
  }
 
  /** @return key列表的大小。  */
  public final int size() {  
    return keys.size();  
  }  
  
  /**
   * 加入分组数据
   * @param value 带有分组信息的值.  
   * @return 始终返回false.  
   */
  public final boolean addValue(V value) {  
    K key = keyExtractor.extractKey(value);  
    // A key enters keys only on first sight, so keys never holds duplicates and matches the map's
    // key set.
    if (!valueLists.containsKey(key)) {  
      // 加入key和第一个value  
      List<V> valueList = new ArrayList<V>();  
      valueList.add(value);  
      keys.add(key);  
      valueLists.put(key, valueList);  
    } else {  
      // 加入新的value  
      valueLists.get(key).add(value);
    } 
    // The result is always false, even when the value was added.
    return false;
  }

  /**
   * @param key 键
   * @return 键对应下标 
   */
  public final int indexOf(K key) {  
    return keys.indexOf(key);
  } 
}

/*
 * Orders strings character by character. Two differing characters are compared by their first
 * Hanyu Pinyin reading from pinyin4j; when either has no reading, their raw char difference is
 * used. Both arguments are cast to String.
 */
package com.pellezo.school.util;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按拼音对汉字排序的比较器.  
 */
public final class PinyinComparator implements Comparator {
  /*
   * (non-Javadoc)
   * 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object object1, Object object2) {  
    String strName1 = (String) object1;  
    String strName2 = (String) object2;  
    for (int i = 0; i < strName1.length() && i < strName2.length(); i++) {  
      char ch1 = strName1.charAt(i);  
      char ch2 = strName2.charAt(i);
      
      if (Character.isSupplementaryCodePoint(ch1) || Character.isSupplementaryCodePoint(ch2))
        i++;  // skip the second char of a supplementary character
        
      if (ch1 != ch2) {  
        // 比较汉字，比较拼音，判断是否都是汉字  
        if (Character.isSupplementaryCodePoint(ch1) || Character.isSupplementaryCodePoint(ch2))
          return ch1 - ch2;
        
        String pinyin1 = toPinyin(ch1);  
        String pinyin2 = toPinyin(ch2);  
        // Characters without a pinyin reading, such as Latin letters, are compared by UTF-16 code,
        // so 'a' against 'b' gives -1.
        if (pinyin1 == null || pinyin2 == null) {
          return ch1 - ch2;  
        } else {
          // Distinct characters that share a first reading do not decide the order, and the loop
          // moves on to the next position.
          if (!pinyin1.equals(pinyin2))
            return pinyin1.compareTo(pinyin2);  
        }
      }  
    }  
    // When all compared positions tie, length decides, so "ab" sorts before "abc" (2 - 3 = -1).
    return strName1.length() - strName2.length();  
  }

  /**
   * 获取汉字拼音.  
   * @param ch 汉字
   * @return 拼音
   */
  private static String toPinyin(char ch) {
    String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(ch);  
    if (pinyinArr == null)
      return null;  
    // For characters with several readings, only the first listed is used.
    return pinyinArr[0];  
  }
}

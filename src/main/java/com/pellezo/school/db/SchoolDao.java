/*
 * Seeds and queries the country, province and school location tables through the content provider.
 * insertSchools writes a nested country-province-school JSON list only while the country table is
 * empty, and it adds pinyin initials and a full pinyin spelling for each school name. The query
 * methods list the provinces of a country and the schools of a province. findSchoolLocation maps a
 * school back to its country and province names and, as a side effect, leaves the found ids in the
 * static selectedCountryId and selectedProvinceId of SelectSchoolActivity.
 */
package com.pellezo.school.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.school.activity.profile.SelectSchoolActivity;
import com.pellezo.school.model.entity.SchoolBaseInfo;
import com.pellezo.school.util.PinyinUtils;

import java.util.ArrayList;

public final class SchoolDao {
  /**
   * The id is joined into the clause as an int. If several rows match, the last name read is
   * returned; with no match the result is null.
   */
  private static String queryCountryName(Context ctx, int countryId) {
    String countryName = null;
    String[] projection = {
      "name"
    };
    String where = "countryId"
      + "=" + countryId;

    Cursor c = ctx.getContentResolver().query(
      JwProvider.COUNTRY_URI, projection,
      where, null, null);
    if (c != null) {
      while (c.moveToNext()) {
        countryName = c.getString(c
          .getColumnIndex("name"));
      }
      c.close();
    }

    return countryName;
  }

  /**
   * Matches on country and province id together. The last matching row wins, and no match gives
   * null.
   */
  private static String queryProvinceName(Context ctx, int countryId, int provinceId) {
    String provinceName = null;
    String[] projection = {
      "name"
    };
    String where = "countryId"
      + "=" + countryId + " and "
      + "provinceId"
      + "=" + provinceId;
    Cursor c = ctx.getContentResolver().query(
      JwProvider.PROVINCE_URI, projection, where,
      null, null);

    if (c != null) {
      while (c.moveToNext()) {
        provinceName = c.getString(c
          .getColumnIndex("name"));
      }
      c.close();
    }

    return provinceName;
  }

  /**
   * 检索选择的学校在哪个位置
   */
  public static String[] findSchoolLocation(Context con, int schoolId, String schoolName) {
    // address[0] holds the country name and address[1] the province name; either one stays null
    // when its id isn't found.
    String[] address = new String[2];

    // The static selection is reset first, so a school that isn't found leaves both ids at -1
    // rather than at a previous school's values.
    SelectSchoolActivity.selectedCountryId = -1;
    SelectSchoolActivity.selectedProvinceId = -1;

    String[] projection = {
      "provinceId",
      "countryId"
    };
    String where = "schoolId" + "="
      + schoolId + " and " + "name"
      + "=?";
    String[] whereArgs = {
      schoolName
    };
    Cursor c = null;
    try {
      c = con.getContentResolver().query(
        JwProvider.SCHOOL_URI, projection, where, whereArgs,
        null);
      if (c != null) {
        // With several matching rows, the ids of the last row are kept.
        while (c.moveToNext()) {
          SelectSchoolActivity.selectedProvinceId = c
            .getInt(c
              .getColumnIndex("provinceId"));
          SelectSchoolActivity.selectedCountryId = c
            .getInt(c
              .getColumnIndex("countryId"));
        }
      }

      if (SelectSchoolActivity.selectedCountryId != -1) {
        address[0] = queryCountryName(con,
          SelectSchoolActivity.selectedCountryId);
      }

      // The province is looked up only when both ids were found.
      if (SelectSchoolActivity.selectedCountryId != -1
        && SelectSchoolActivity.selectedProvinceId != -1) {
        address[1] = queryProvinceName(con,
          SelectSchoolActivity.selectedCountryId,
          SelectSchoolActivity.selectedProvinceId);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return address;
  }

  /**
   * Returns an empty list, not null, when nothing matches or no cursor comes back.
   */
  public static ArrayList<SchoolBaseInfo> queryProvinces(Context con, int countryId) {
    ArrayList<SchoolBaseInfo> provinces = new ArrayList<SchoolBaseInfo>();

    String[] projection = {
      "provinceId",
      "name"
    };
    String where = "countryId" + "="
      + countryId;
    Cursor cursor = con.getContentResolver().query(
      JwProvider.PROVINCE_URI, projection, where, null,
      null);

    if (cursor != null) {
      while (cursor.moveToNext()) {
        SchoolBaseInfo province = new SchoolBaseInfo.Province();
        province.setId(cursor
          .getInt(cursor
            .getColumnIndex("provinceId")));
        province.setName(cursor.getString(cursor
          .getColumnIndex("name")));
        provinces.add(province);
      }
    }

    if (cursor != null) {
      cursor.close();
    }

    return provinces;
  }

  /**
   * Schools are matched on both country and province id and returned in provider order. No match
   * gives an empty list.
   */
  public static ArrayList<SchoolBaseInfo> querySchools(Context ctx,
                                                       int countryId, int provinceId) {
    ArrayList<SchoolBaseInfo> schools = new ArrayList<SchoolBaseInfo>();

    String[] proj = {
      "schoolId",
      "name"
    };
    String where = "countryId" + "="
      + countryId + " and "
      + "provinceId" + "="
      + provinceId;
    Cursor c = ctx.getContentResolver().query(JwProvider.SCHOOL_URI,
      proj, where, null, null);

    if (c != null) {
      while (c.moveToNext()) {
        SchoolBaseInfo school = new SchoolBaseInfo.School();
        school.setId(c
          .getInt(c
            .getColumnIndex("schoolId")));
        school.setName(c.getString(c
          .getColumnIndex("name")));
        schools.add(school);
      }
    }

    if (c != null) {
      c.close();
    }
    return schools;
  }

  /**
   * 学校所在地的列表（国家-省份-学校，{"id","v","n"}），表为空时写入 tb_country、tb_province、tb_school。
   * 没有省份的国家用一个名称为空的省份。
   */
  public static synchronized void insertSchools(Context ctx, String json) {
    // A null json ends the call, and so does a country table that is non-empty or can't be
    // queried. Seeding therefore runs only while the country table is empty.
    if (json == null || !isEmptyTable(ctx, JwProvider.COUNTRY_URI)) {
      return;
    }
    JSONArray countries = JSON.parseArray(json);
    for (int i = 0; i < countries.size(); i++) {
      JSONObject country = countries.getJSONObject(i);
      ContentValues cv = new ContentValues();
      cv.put("countryId", country.getIntValue("id"));
      cv.put("name", country.getString("v"));
      ctx.getContentResolver().insert(JwProvider.COUNTRY_URI, cv);
      JSONArray provinces = country.getJSONArray("n");
      for (int j = 0; j < provinces.size(); j++) {
        JSONObject province = provinces.getJSONObject(j);
        cv = new ContentValues();
        cv.put("provinceId", province.getIntValue("id"));
        cv.put("name", province.getString("v"));
        // Each child row repeats its parents' ids, read again from the enclosing JSON objects. A
        // province row holds its country id, and a school row holds both parent ids.
        cv.put("countryId", country.getIntValue("id"));
        ctx.getContentResolver().insert(JwProvider.PROVINCE_URI, cv);
        JSONArray schools = province.getJSONArray("n");
        for (int k = 0; k < schools.size(); k++) {
          String name = schools.getJSONObject(k).getString("v");
          cv = new ContentValues();
          cv.put("schoolId", schools.getJSONObject(k).getIntValue("id"));
          cv.put("name", name);
          // nameHead stores PinyinUtils.getInitials of the school name, and namePinyin stores its
          // full PinyinUtils.toPinyin form.
          cv.put("nameHead", PinyinUtils.getInitials(name));
          cv.put("namePinyin", PinyinUtils.toPinyin(name));
          cv.put("provinceId", province.getIntValue("id"));
          cv.put("countryId", country.getIntValue("id"));
          ctx.getContentResolver().insert(JwProvider.SCHOOL_URI, cv);
        }
      }
    }
  }

  /** True when the table behind uri can be read and holds no row: the asset lists are written only then. */
  static boolean isEmptyTable(Context ctx, Uri uri) {
    Cursor c = ctx.getContentResolver().query(uri, null, null, null, null);
    if (c == null) {
      return false;
    }
    int count = c.getCount();
    c.close();
    return count == 0;
  }
}

/*
 * Builds Tag lists from arrays of {id, tagStr} objects, stripping surrounding whitespace and all
 * carriage returns and line feeds from each tag string. parseTags is a static variant that also
 * stamps a feed id and a user id on each tag. parseResponse fills the instance list from the data
 * field and replaces it on every parse.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagListResponse extends BaseResponse implements JsonParser, JsonModel
{
  List<Tag> tags;

  /**
   * Returns a new list, empty when array is null; each item must be a JSON object.
   */
  public static List<Tag> parseTags(JSONArray array, String feedId, String userId)
  {
    ArrayList list = new ArrayList();
    if (array != null)
    {
      int length = array.length();
      for (int i = 0; i < length; i++)
      {
        JSONObject item = array.optJSONObject(i);
        int id = item.optInt("id");
        // trim runs first and then every \n and \r is removed, so " a\r\nb " becomes "a\r\nb",
        // then "a\rb", then "ab".
        String str = item.optString("tagStr").trim().replaceAll("\n", "");
        Tag tag = new Tag(id, str.replaceAll("\r", ""));
        tag.feedId = feedId;
        tag.userId = userId;
        list.add(tag);
      }
    }
    return list;
  }

  public final List<Tag> getTags()
  {
    return this.tags;
  }

  private TagListResponse parseResponse(JSONObject object)
  {
    super.parser_2(object);
    this.tags = new ArrayList();
    JSONArray array = object.optJSONArray("data");
    if (array != null)
    {
      int length = array.length();
      for (int i = 0; i < length; i++)
      {
        JSONObject item = array.optJSONObject(i);
        int id = item.optInt("id");
        // Same cleaning as parseTags, but the tags carry no feed or user id.
        String str = item.optString("tagStr").trim().replaceAll("\n", "");
        Tag tag = new Tag(id, str.replaceAll("\r", ""));
        this.tags.add(tag);
      }
    }
    return this;
  }

  @Override
  public final JsonModel parser(JSONObject object)
  {
    return parseResponse(object);
  }

  @Override
  public final BaseResponse parser_2(JSONObject object)
  {
    return parseResponse(object);
  }
}

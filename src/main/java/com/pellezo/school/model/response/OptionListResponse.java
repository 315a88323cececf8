/*
 * Turns the data array of a reply into a list of (id, val) pairs, replacing the list on every
 * parse so earlier results are dropped. A missing id gives 0 and a missing val gives an empty
 * string, as optInt and optString return for absent keys. A missing data array leaves an empty
 * list.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OptionListResponse extends BaseResponse implements JsonParser, JsonModel
{
  List<Pair<Integer, String>> pairs;

  public final List<Pair<Integer, String>> getPairs()
  {
    return this.pairs;
  }

  /**
   * Both parser entry points delegate here, after calling the base parser_2 on the same object.
   */
  private OptionListResponse parseResponse(JSONObject object)
  {
    super.parser_2(object);
    this.pairs = new ArrayList();
    JSONArray array = object.optJSONArray("data");
    if (array != null)
    {
      int length = array.length();
      for (int i = 0; i < length; i++)
      {
        JSONObject item = array.optJSONObject(i);
        int id = item.optInt("id");
        String str = item.optString("val");
        Pair pair = new Pair(Integer.valueOf(id), str);
        this.pairs.add(pair);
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

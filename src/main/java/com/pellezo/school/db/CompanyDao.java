/*
 * Turns a JSON array of company entries into Profession objects tagged with a user id, and writes
 * such lists to the company table through the content resolver in one bulk insert. The two static
 * helpers are independent. Only userId, company and pageId pass between them: parseCompanies fills
 * these, and bulkInsertCompanies stores only these.
 */
package com.pellezo.school.db;

import android.content.ContentValues;
import android.content.Context;

import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyDao {

    public static int bulkInsertCompanies(Context context, List<Profession> companies) {
        int i = 0;
        // Null or empty input skips the resolver and returns 0. A failing insert is logged and
        // also returns 0, so callers cannot tell the two cases apart.
        if (companies != null && !companies.isEmpty()) {
            ContentValues[] contentValues = new ContentValues[companies.size()];
            for (int j = 0; j < companies.size(); ++j) {
                Profession company = companies.get(j);
                ContentValues values = new ContentValues();
                values.put("userId", company.getUserId());
                values.put("company", company.getCompany());
                values.put("pageId", company.getPageId());
                contentValues[j] = values;
            }
            try {
                i = context
                        .getContentResolver()
                        .bulkInsert(JwProvider.COMPANY_MESSAGE_URI,
                                contentValues);
            } catch (Exception e) {
                Logger.debugWithTag("bulkInsertCompanyMes", e.getMessage());
            }
        }
        return i;
    }

    /**
     * 解析公司列表
     */
    public static ArrayList<Profession> parseCompanies(String userId, String jsonString) {
        ArrayList<Profession> companies = null;
        try {
            JSONArray array = new JSONArray(jsonString);
            // An empty array returns null rather than an empty list. A JSON error before the list
            // is created also gives null, while an error partway through the loop returns the
            // entries parsed so far.
            if (array.length() <= 0)
                return companies;
            companies = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Profession profession = new Profession();
                JSONObject obj = array.getJSONObject(i);
                profession.setUserId(userId);
                profession.setCompany(obj.optString("companyName"));
                // optInt gives 0 when companyId is missing or not numeric, so such an entry is
                // stored with pageId "0".
                profession.setPageId(String.valueOf(obj.optInt("companyId")));
                companies.add(profession);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return companies;
    }

}

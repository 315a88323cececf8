/*
 * Seeds local tables from bundled asset files when the logo screen starts. The UnV table is
 * rebuilt from the "school-with-dept" asset only when it is empty or the stored update date is
 * older than a fixed cutoff. The rebuild wraps the asset's array in a response envelope and parses
 * it with fastjson into UnSchools. School locations and industries are inserted from their assets
 * on every run.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.IndustryDao;
import com.pellezo.school.db.SchoolDao;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.UnSchools;
import com.pellezo.school.util.PrefsUtil;

final class UnSchoolsLoader implements Runnable {
    final LogoActivity activity;

    UnSchoolsLoader(final LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The stored date is set to the cutoff before the asset is read. A later run therefore
        // skips this block even if the asset was empty, unless the table is still empty.
        if (UnVDao.countUnVs(activity.getActivity2()) == 0 || PrefsUtil.getAppLong("univs_lastUpdateDate", 0L) < 1414771200000L) {
            PrefsUtil.putAppLong("univs_lastUpdateDate", 1414771200000L);
            PrefsUtil.commitApp();
            final String schoolJson = LogoActivity.readAssetFile(activity.getActivity2(), "school-with-dept");
            if (!TextUtils.isEmpty(schoolJson)) {
                // Wrapping the raw array as data.all lets the UnSchools response model parse it.
                // For example, an asset "[{...}]" becomes {"data":{"all":[{...}],...},"status":0},
                // and getData().getAll() returns that list.
                UnVDao.insertUnVs(JwApplication.getInstance(), JSON.parseObject("{\"data\":{\"all\":" + schoolJson + ",\"lastUpdateDate\":1414771200000},\"message\":\"sucess\",\"status\":0}", UnSchools.class).getData().getAll());
                System.out.println("");
            }
        }
        // These two inserts run on every call, so their DAOs receive the asset text each time this
        // task runs.
        SchoolDao.insertSchools(JwApplication.getInstance(), LogoActivity.readAssetFile(activity.getActivity2(), "school-location"));
        IndustryDao.insertIndustries(JwApplication.getInstance(), LogoActivity.readAssetFile(activity.getActivity2(), "JWIndustry"));
    }
}

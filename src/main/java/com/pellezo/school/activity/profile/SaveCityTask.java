package com.pellezo.school.activity.profile;

import android.os.AsyncTask;

/**
 * Reads the city asset off the UI thread (readCityFile). initCityList runs on the UI thread when
 * doInBackground returns true.
 */
final class SaveCityTask extends AsyncTask {

    final SelectCityActivity activity;

    SaveCityTask(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return saveCity();
    }

    private Boolean saveCity() {
        boolean ret = true;
        try {
            SelectCityActivity.readCityFile(activity);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected final void onPostExecute(Object isSucess) {
        // The cast is needed because the raw AsyncTask passes Object; saveCity always returns a
        // Boolean.
        super.onPostExecute((Boolean) isSucess);
        if ((Boolean) isSucess) {
            SelectCityActivity.initCityList(activity);
        }
    }
}

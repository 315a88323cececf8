/*
 * Reports this client as active, off the main thread. doInBackground calls reportActiveClient,
 * which posts an empty parameter set through ApiClient.postJson. When the parsed response has
 * status 0, it stores "1" under the "activeclient" preference and commits it. The task always
 * yields null, and the pre- and post-execute hooks only defer to AsyncTask, so the outcome is
 * visible only through that preference.
 */
package com.pellezo.school.activity.account;

import android.os.AsyncTask;

import com.pellezo.net.ApiClient;
import com.pellezo.school.model.response.AccountBindResponse;
import com.pellezo.school.util.PrefsUtil;

public final class ActiveClientTask extends AsyncTask<String, Void, String> {
    final LogoActivity activity;

    public ActiveClientTask(final LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(final String s) {
        super.onPostExecute(s);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Any exception from the request or the preference write is printed and swallowed. A null
     * response or a nonzero status leaves the flag as it was.
     */
    private static String reportActiveClient() {
        try {
            final AccountBindResponse accountBindResponse = new AccountBindResponse();
            final AccountBindResponse response = ApiClient.postJson("http://stats.campus.example/statistics/activeClient", new com.http.client.RequestParams(), accountBindResponse);
            if (response != null && response.getStatus() == 0) {
                PrefsUtil.putString("activeclient", "1");
                PrefsUtil.commit();
            }
            return null;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected final String doInBackground(final String... array) {
        return reportActiveClient();
    }

}

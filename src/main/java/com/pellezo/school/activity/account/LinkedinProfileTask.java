/*
 * Fetches the LinkedIn profile JSON from a URL built from the access token and passes it on.
 * onPreExecute shows the loading dialog. fetchProfile sends a GET that asks for JSON through the
 * x-li-format header and returns the body only on HTTP 200. onPostExecute saves the parsed profile
 * on the activity and then either binds the account or logs in, depending on the activity's
 * action. A failed request or a body that cannot be parsed ends with the activity finished.
 */
package com.pellezo.school.activity.account;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.pellezo.school.util.Logger;
import com.pellezo.school.util.LoadingDialogUtil;

final class LinkedinProfileTask extends AsyncTask<String, Void, String> {
    final LinkedinActivity activity;

    private LinkedinProfileTask(final LinkedinActivity linkedinActivity) {
        activity = linkedinActivity;
    }

    /**
     * The byte parameter only separates this package-visible constructor from the private one and
     * is ignored.
     */
    LinkedinProfileTask(final LinkedinActivity linkedinActivity, final byte b) {
        this(linkedinActivity);
    }

    @Override
    protected final void onPreExecute() {
        LoadingDialogUtil.show(activity.getActivity2());
    }

    private static String fetchProfile(final String... array) {
        // With no URL argument, nothing is requested and null is returned.
        if (array.length > 0) {
            final String str = array[0];
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpGet httpGet = new HttpGet(str);
            Logger.debugWithTag("linkedin", "get : " + str);
            httpGet.setHeader("x-li-format", "json");
            try {
                final HttpResponse response = httpClient.execute(httpGet);
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    return EntityUtils.toString(response.getEntity());
                }
            } catch (IOException ex) {
                Log.e("Authorize", "Error Http response " + ex.getLocalizedMessage());
            } finally {
                // The connection manager is shut down in finally, so the client is released
                // whether the request succeeded, threw, or returned a non-200 status.
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Non-200 responses and I/O errors both end here with null.
        return null;
    }

    @Override
    protected final String doInBackground(final String... array) {
        return fetchProfile(array);
    }

    @Override
    protected final void onPostExecute(final String result) {
        Logger.debugWithTag("linkedin", result);
        try {
            // A missing or non-JSON result throws here and is handled by the catch below, which
            // finishes the activity.
            final JSONObject jsonObject = new JSONObject(result);
            LinkedinActivity.saveProfile(activity, jsonObject);
            // The action string chooses what follows. "ACTION_BIND_LINKEDIN" binds the profile to
            // the account; any other value, null included, logs in with it.
            if ("ACTION_BIND_LINKEDIN".equals(activity.action)) {
                LinkedinActivity.bindAccount(activity);
            } else {
                LinkedinActivity.loginWithLinkedin(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.finish();
        }
    }
}

/*
 * Exchanges a LinkedIn authorization URL for an access token and then starts the profile fetch.
 * onPreExecute shows the loading dialog. fetchAccessToken POSTs to the given URL and, on HTTP 200,
 * reads expires_in and access_token from the JSON body. It returns an AuthToken only when both are
 * present and the lifetime is positive. onPostExecute either reports failure with a toast,
 * dismisses the loading dialog and finishes the activity, or stores the token on the activity and
 * runs LinkedinProfileTask with the profile URL built from it.
 */
package com.pellezo.school.activity.account;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.pellezo.school.util.LoadingDialogUtil;

final class LinkedinTokenTask extends AsyncTask<String, Void, AuthToken> {
    final LinkedinActivity activity;

    private LinkedinTokenTask(final LinkedinActivity linkedinActivity) {
        activity = linkedinActivity;
    }

    LinkedinTokenTask(final LinkedinActivity linkedinActivity, final byte b) {
        this(linkedinActivity);
    }

    @Override
    protected final void onPreExecute() {
        LoadingDialogUtil.show(activity.getActivity2());
    }

    private AuthToken fetchAccessToken(final String... array) {
        AuthToken authToken = null;
        // With no URL argument, the method returns null without making any request.
        if (array.length > 0) {
            final String url = array[0];
            final HttpClient httpClient = new DefaultHttpClient();
            try {
                final HttpResponse response = httpClient.execute(new HttpPost(url));
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    final String body = EntityUtils.toString(response.getEntity());
                    final JSONObject jsonObject = new JSONObject(body);
                    // A missing expires_in counts as 0, which fails the check below. For example,
                    // {"access_token":"x"} yields no token, while
                    // {"expires_in":3600,"access_token":"x"} does.
                    final int expiresIn = jsonObject.has("expires_in") ? jsonObject.getInt("expires_in") : 0;
                    String accessToken;
                    if (jsonObject.has("access_token")) {
                        accessToken = jsonObject.getString("access_token");
                    } else {
                        accessToken = null;
                    }
                    // A token is returned only when the lifetime is above zero and access_token
                    // was present. Any other body falls through to the null result.
                    if (expiresIn > 0 && accessToken != null) {
                        Log.i("Authorize", "Access token received. It will expires in " + expiresIn + " secs");
                        final AuthToken token = new AuthToken(activity, (byte) 0);
                        token.expiresIn = expiresIn;
                        token.accessToken = accessToken;
                        return token;
                    }
                }
            } catch (IOException ex) {
                // Network failures, HTTP parse errors and malformed JSON are each logged and end
                // in a null result, which onPostExecute treats as a failed login.
                Log.e("Authorize", "Error Http response " + ex.getLocalizedMessage());
            } catch (ParseException ex) {
                Log.e("Authorize", "Error Parsing Http response " + ex.getLocalizedMessage());
            } catch (JSONException ex) {
                Log.e("Authorize", "Error Parsing Http response " + ex.getLocalizedMessage());
            } finally {
                // Releasing the connection manager in finally closes each exchange's client, even
                // when parsing fails.
                httpClient.getConnectionManager().shutdown();
            }
            return authToken;
        }
        return null;
    }

    @Override
    protected final AuthToken doInBackground(final String... array) {
        return this.fetchAccessToken(array);
    }

    @Override
    protected final void onPostExecute(final AuthToken result) {
        // A null result and an empty token are handled the same way: a short failure toast, the
        // loading dialog removed and the activity closed.
        if (result == null || TextUtils.isEmpty(result.accessToken)) {
            Toast.makeText(activity.getApplicationContext(), "\u9274\u6743\u5931\u8d25!", Toast.LENGTH_SHORT).show();
            LoadingDialogUtil.dismiss(activity.getActivity2());
            activity.finish();
            return;
        }
        // The token is kept on the activity as linkedinUser, so it stays available after this task
        // ends.
        activity.linkedinUser = result;
        final String profileUrl = LinkedinActivity.buildProfileUrl(result.accessToken);
        // The loading dialog is not dismissed on this path. It stays visible through the profile
        // request, whose onPreExecute also calls LoadingDialogUtil.show.
        new LinkedinProfileTask(this.activity, (byte)0).execute(new String[] { profileUrl });
    }
}

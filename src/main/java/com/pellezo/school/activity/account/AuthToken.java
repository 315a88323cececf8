/*
 * Holds the access token and its lifetime in seconds, which LinkedinTokenTask fills in after a
 * successful token exchange.
 */
package com.pellezo.school.activity.account;

final class AuthToken {
    public int expiresIn;
    final LinkedinActivity activity;
    public String accessToken;

    private AuthToken(final LinkedinActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * one.
     */
    AuthToken(final LinkedinActivity activity, final byte b) {
        this(activity);
    }
}

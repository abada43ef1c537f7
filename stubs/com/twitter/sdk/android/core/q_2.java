/*
 * Stand-in for Twitter Kit's API client of a session (twitter-core, not served; the name is the one
 * the vendored session verifier uses): d() gives the session's account service.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class q_2 {
    private final TwitterSession session;

    public q_2(TwitterSession session) {
        this.session = session;
    }

    public AccountService d() {
        return new AccountService(session);
    }
}

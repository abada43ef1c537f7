/*
 * Stand-in for Twitter Kit's holder of the core scribe client (twitter-core, not served; name as
 * the vendored session verifier uses it): a() gives the client once Twitter is initialized, and
 * null before.
 */
package com.twitter.sdk.android.core.internal.scribe;

import com.twitter.sdk.android.core.TwitterCore;

public class a0_2 {
    private static final a_2 client = new a_2();

    public static a_2 a() {
        return TwitterCore.getInstance().getAuthConfig() == null ? null : client;
    }
}

/*
 * Stand-in for Twitter Kit's user binding value (twitter-core, not served; name as the vendored
 * card utilities use it): a is the user's id as text.
 */
package com.twitter.sdk.android.core.models;

public class e0_2 {
    public final String a;

    public e0_2(String idStr) {
        this.a = idStr;
    }
}

/*
 * Stand-in for the Facebook SDK's Graph response under the name the vendored ANR reporter uses:
 * g() is the error (null on success) and k() the JSON object the server answered.
 */
package com.facebook;

import org.json.JSONObject;

public final class u0_2 {
    private final String error;
    private final JSONObject json;

    public u0_2(String error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    public String g() {
        return error;
    }

    public JSONObject k() {
        return json;
    }
}

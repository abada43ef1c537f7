/*
 * Stand-in for Twitter Kit's scribe client and the analytics endpoint behind it (twitter-core, not
 * served; names as the vendored session verifier uses them): t(event) sends an event, and the
 * endpoint keeps what it received in events.
 */
package com.twitter.sdk.android.core.internal.scribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    public final List<e_2> events = new CopyOnWriteArrayList<>();

    public void t(e_2 event) {
        events.add(event);
    }
}

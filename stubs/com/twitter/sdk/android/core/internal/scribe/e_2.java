/*
 * Stand-in for Twitter Kit's scribe event namespace (twitter-core, not served; names as the vendored
 * session verifier uses them): client, page, section, component, element and action of an event,
 * set through the builder a_2 (c, f, g, d, e, b) and built by a().
 */
package com.twitter.sdk.android.core.internal.scribe;

public class e_2 {
    public final String client;
    public final String page;
    public final String section;
    public final String component;
    public final String element;
    public final String action;

    e_2(String client, String page, String section, String component, String element, String action) {
        this.client = client;
        this.page = page;
        this.section = section;
        this.component = component;
        this.element = element;
        this.action = action;
    }

    @Override
    public String toString() {
        return client + ":" + page + ":" + section + ":" + component + ":" + element + ":" + action;
    }

    public static class a_2 {
        private String client, page, section, component, element, action;

        public a_2 c(String client) { this.client = client; return this; }

        public a_2 f(String page) { this.page = page; return this; }

        public a_2 g(String section) { this.section = section; return this; }

        public a_2 d(String component) { this.component = component; return this; }

        public a_2 e(String element) { this.element = element; return this; }

        public a_2 b(String action) { this.action = action; return this; }

        public e_2 a() {
            return new e_2(client, page, section, component, element, action);
        }
    }
}

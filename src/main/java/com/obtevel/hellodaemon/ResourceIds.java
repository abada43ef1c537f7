/*
 * Exposes one generated string resource id as a constant inside a nested holder class that cannot
 * be instantiated.
 */
package com.obtevel.hellodaemon;

public final class ResourceIds {

    private ResourceIds() {
        /* prevent instantiation */
    }

    public static final class StringIds {
        /** Resource id */
        public static final int resourceId = 2131951645;

        private StringIds() {
            /* prevent instantiation */
        }
    }
}

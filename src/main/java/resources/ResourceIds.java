/*
 * Holds one integer resource id, assigned in a static initializer, so it is not a compile-time
 * constant and is not inlined into callers.
 */
package resources;

public final class ResourceIds {

    private ResourceIds() {
        /* prevent instantiation */
    }

    public static final class IntegerIds {
        /** Resource id */
        public static final int resourceId;

        static {
            resourceId = 2131362545;
        }

        private IntegerIds() {
            /* prevent instantiation */
        }
    }
}

/*
 * Static holder for one RefreshTimer built on ContextHolder.context. start must come before stop,
 * because stop dereferences the field.
 */
package com.vallelia.ntf.exception;

import com.vallelia.ntf.Utils.ContextHolder;

public class RefreshTimerManager {

    static RefreshTimer refresher;

    public static void start() {
        refresher = new RefreshTimer(ContextHolder.context);
    }

    public static void stop() {
        refresher.stop();
    }

}

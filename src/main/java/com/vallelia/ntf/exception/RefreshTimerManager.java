/*
 * Static holder for one RefreshTimer built on ContextHolder.context. stop before any start does
 * nothing.
 */
package com.vallelia.ntf.exception;

import com.vallelia.ntf.Utils.ContextHolder;

public class RefreshTimerManager {

    static RefreshTimer refresher;

    public static void start() {
        stop();
        refresher = new RefreshTimer(ContextHolder.context);
    }

    public static void stop() {
        if (refresher != null) {
            refresher.stop();
        }
    }

}

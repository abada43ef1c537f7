/*
 * Sink that LogManager forwards every log string to, once one is set.
 */
package com.vallelia.ntf.log;

public interface LogPrinter {
    public void printLog(String log);
}

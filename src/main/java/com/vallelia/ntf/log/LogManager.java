/*
 * Singleton that routes log strings to an optional LogPrinter: setPrinter swaps the sink, and log
 * forwards to whichever printer is current.
 */
package com.vallelia.ntf.log;

public class LogManager {

    private LogManager(){}

    /**
     * 获取应用单例类
     */
    public static final LogManager getInstance() {
        return LogManager.Holder.INSTANCE;
    }


    private static class Holder {
        private static final LogManager INSTANCE = new LogManager();
    }


    LogPrinter printer;

    public LogPrinter getPrinter() {
        return printer;
    }

    public void setPrinter(LogPrinter printer) {
        this.printer = printer;
    }


    public void log (String log) {
        // With no printer set, messages are dropped.
        if (printer == null) return;
        printer.printLog(log);
    }

}

/*
 * The printer an app hands to LogManager: a LogPrinter under the name the notification plugin uses.
 */
package com.vallelia.ntf.log;

public interface LogBack extends LogPrinter {
}

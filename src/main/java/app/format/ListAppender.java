/*
 * Appends the list's toString, the connector, a Double and the joiner; for example, [1, 2], ":",
 * 3.0, "," gives [1, 2]:3.0,.
 */
package app.format;

import java.util.List;

public final class ListAppender {
    public static void appendFields(
            StringBuilder appendTo,
            List first,
            String connector,
            Double last,
            String joinerOrMerger) {
        appendTo.append(first);
        appendTo.append(connector);
        appendTo.append(last);
        appendTo.append(joinerOrMerger);
    }
}

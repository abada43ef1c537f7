/*
 * Writes two Doubles with a connector between them and a trailing joiner; for example, 1.5, "-",
 * 2.0, ";" gives 1.5-2.0;.
 */
package app.format;

public final class DoubleAppender {
    public static void appendFields(
            StringBuilder appendTo,
            Double first,
            String connector,
            Double last,
            String joinerOrMerger) {
        appendTo.append(first);
        appendTo.append(connector);
        appendTo.append(last);
        appendTo.append(joinerOrMerger);
    }
}

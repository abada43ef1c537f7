/*
 * Appends first, connector, last and joinerOrMerger to the builder in that order; a null Long
 * appends as null.
 */
package app.format;

public final class LongAppender {
    public static void appendFields(
            StringBuilder appendTo,
            Long first,
            String connector,
            Long last,
            String joinerOrMerger) {
        appendTo.append(first);
        appendTo.append(connector);
        appendTo.append(last);
        appendTo.append(joinerOrMerger);
    }
}

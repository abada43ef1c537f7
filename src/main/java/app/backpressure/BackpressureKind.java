package app.backpressure;

/**
 * Enumeration of backpressure support kinds.
 *
 */
public enum BackpressureKind {
    /**
     * Backpressure is passed through from upstream to downstream or vice versa, not causing backpressure itself.
     */
    PASS_THROUGH,
    /**
     * Full backpressure support.
     */
    FULL,
    /**
     * Special case: has full backpressure support but requires the determination
     * of function (or functions).
     */
    SPECIAL,
    /**
     * Supports backpressure but is itself an event source and needs a stream of requests to emit events.
     */
    UNBOUNDED_IN,
    /**
     * Backpressure is not supported and leads to an error.
     */
    ERROR,
    /**
     * Backpressure does not apply to this method.
     */
    NONE
}

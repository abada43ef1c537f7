/*
 * Annotation kept at runtime for constructors, methods and types, whose value names the scheduler
 * an element uses. The constants supply the expected names, but value() accepts any string.
 */
package app.backpressure;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates which {@code app.backpressure.Scheduler} a particular {@code io.reactivex} element uses.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.TYPE})
public @interface Scheduler {
    /**
     * Indicates no particular scheduler is used.
     */
    String NONE = "none";

    /**
     * Indicates a custom Scheduler implementation is used.
     */
    String CUSTOM = "custom";

    /**
     * Indicates the computation scheduler is used.
     */
    String COMPUTATION = "io.reactivex:computation";

    /**
     * Indicates the io scheduler is used.
     */
    String IO = "io.reactivex:io";

    /**
     * Indicates the new-thread scheduler is used.
     */
    String NEW_THREAD = "io.reactivex:new-thread";

    /**
     * Indicates the trampoline scheduler is used.
     */
    String TRAMPOLINE = "io.reactivex:trampoline";

    /**
     * Indicates the single scheduler is used.
     */
    String SINGLE = "io.reactivex:single";

    // No default is declared, so every use must give a name, usually one of the constants above
    // such as NONE or CUSTOM.
    String value();
}

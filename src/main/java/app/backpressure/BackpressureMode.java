/*
 * Annotation kept at runtime for methods and types, whose required value names a BackpressureKind,
 * so reflection can read how an element handles backpressure.
 */
package app.backpressure;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the specific way of how backpressure-aware this {@code io.reactivex} method is.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface BackpressureMode {

    BackpressureKind value();

}

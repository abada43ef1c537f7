/*
 * Type-use annotation kept at runtime, carrying one int that defaults to 0 and meta-annotated with
 * a reference to TypeQualifier.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.f0_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2(TypeQualifier.class)
public @interface Level {

    int value() default 0;

}

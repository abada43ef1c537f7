/*
 * Its empty Target list allows it on no declaration, only as a member type inside other
 * annotations; value may be omitted.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.f0_2;
import rb.q_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@f0_2(TypeQualifier.class)
@q_2
public @interface Label {

    String value() default "";
}

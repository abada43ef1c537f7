/*
 * Type-use and type-parameter annotation with no members, kept at runtime; its meaning lies in the
 * rb meta-annotations, which reference Level, Label and the explicit bound constants.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.f0_2;
import rb.g0_2;
import rb.i0_2;
import rb.q_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@rb.e_2(i0_2.LOWER_BOUND)
@f0_2({Level.class, Label.class})
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@q_2
public @interface TypeBounds {}

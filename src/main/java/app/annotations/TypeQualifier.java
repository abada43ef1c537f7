/*
 * Type-use annotation with no members, kept at runtime and referenced by Label, TypeUseMarker and
 * Level through their meta-annotations; its own rb meta-annotations take an empty set and the
 * explicit bound constants.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.f0_2;
import rb.g0_2;
import rb.h_2;
import rb.i0_2;
import rb.q_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2({})
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@h_2
@q_2
public @interface TypeQualifier {}

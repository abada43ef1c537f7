/*
 * Type-use qualifier that is kept at runtime and declares SupertypeAnnotation as its supertype. It
 * is the default for lower-bound locations and lists explicit lower and upper bounds as its target
 * locations.
 */
package type.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.DefaultFor;
import qualifier.SubtypeOf;
import qualifier.TargetLocations;
import qualifier.TypeUseLocation;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@SubtypeOf(SupertypeAnnotation.class)
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
public @interface LowerBoundTypeAnnotation {}

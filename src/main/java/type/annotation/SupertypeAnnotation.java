/*
 * The qualifier that LowerBoundTypeAnnotation is a subtype of: it sits under TypeUseAnnotation,
 * the top of the hierarchy.
 */
package type.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.SubtypeOf;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@SubtypeOf(TypeUseAnnotation.class)
public @interface SupertypeAnnotation {}

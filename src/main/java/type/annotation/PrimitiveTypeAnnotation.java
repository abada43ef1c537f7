/*
 * Type-use qualifier that is kept at runtime and declared a subtype of TypeUseAnnotation.
 * UpperBoundFor lists int, long, float, double and boolean, making it the upper bound for those
 * kinds.
 */
package type.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.SubtypeOf;
import qualifier.TypeKind;
import qualifier.UpperBoundFor;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@UpperBoundFor({
    TypeKind.INT,
    TypeKind.LONG,
    TypeKind.FLOAT,
    TypeKind.DOUBLE,
    TypeKind.BOOLEAN
})
@SubtypeOf(TypeUseAnnotation.class)
public @interface PrimitiveTypeAnnotation {}

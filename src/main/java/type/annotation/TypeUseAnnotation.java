/*
 * Root of this qualifier hierarchy: @SubtypeOf({}) gives it no supertype, it is marked as both top
 * and default qualifier, and PrimitiveTypeAnnotation sits below it.
 */
package type.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.DefaultQualifierInHierarchy;
import qualifier.SubtypeOf;
import qualifier.TopQualifier;

@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@DefaultQualifierInHierarchy
@TopQualifier
@SubtypeOf({})
public @interface TypeUseAnnotation {}

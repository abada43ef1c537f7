/*
 * Annotation kept at runtime for type uses and type parameters; it has no members, so its presence
 * alone carries meaning.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.w_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@w_2(TypeQualifier.class)
public @interface TypeUseMarker {}

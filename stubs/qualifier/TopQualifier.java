/*
 * Stand-in for the Checker Framework's qualifier meta-annotation TopQualifier (org.checkerframework.framework.qual),
 * under the package name the type.annotation qualifiers use.
 */
package qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the top qualifier of its hierarchy. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface TopQualifier {}

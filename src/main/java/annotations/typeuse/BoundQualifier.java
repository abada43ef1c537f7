package annotations.typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import rb.e_2;
import rb.f0_2;
import rb.g0_2;
import rb.i0_2;

/**
 * Type-use qualifier annotation.
 */
@Documented @Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@e_2(i0_2.LOWER_BOUND)
@f0_2(QualifierHolder.class)
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
public @interface BoundQualifier {}

/*
 * Stand-in for the Checker Framework's qualifier meta-annotation TypeKind (org.checkerframework.framework.qual),
 * under the package name the type.annotation qualifiers use.
 */
package qualifier;

/** The kinds of type UpperBoundFor names. */
public enum TypeKind {
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN
}

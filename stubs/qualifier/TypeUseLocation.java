/*
 * Stand-in for the Checker Framework's qualifier meta-annotation TypeUseLocation (org.checkerframework.framework.qual),
 * under the package name the type.annotation qualifiers use.
 */
package qualifier;

/** Where in a type a qualifier stands. */
public enum TypeUseLocation {
    LOWER_BOUND,
    EXPLICIT_LOWER_BOUND,
    EXPLICIT_UPPER_BOUND
}

/*
 * Joins two parts of a field path, as EntityCopyUtils renames prefixed fields ("pp" + "BMI" with
 * target prefix "scale" gives "scaleBMI"): plain concatenation.
 */
package helpers;

public class PathUtils {
    public static String join(String prefix, String rest) {
        return (prefix == null ? "" : prefix) + (rest == null ? "" : rest);
    }
}

/* dp to pixels, as DisplayUtil converts. */
package image.transform

object DimenUtil {
    fun dp(value: Float): Float = DisplayUtil.dp(value)
}

/* dp to whole pixels, as DisplayUtil converts. */
package image.transform

import kotlin.math.roundToInt

object DimensionUtils {
    @JvmStatic
    fun dpToPx(value: Float): Int = DisplayUtil.dp(value).roundToInt()
}

/*
 * dp and sp to pixels on the system's display metrics: the one conversion that DimenUtil and
 * DimensionUtils also use.
 */
package image.transform

import android.content.res.Resources
import android.util.TypedValue

object DisplayUtil {
    fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)

    fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)
}

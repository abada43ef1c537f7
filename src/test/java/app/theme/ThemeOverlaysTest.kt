/*
 * Checks ThemeOverlays.createThemedContext with attribute sets built as an XML inflater would see
 * them. A materialThemeOverlay style wraps the context in a ContextThemeWrapper of that style, and
 * android:theme is applied on top. Without an overlay, or with one equal to the wrapper's own
 * theme, the same context object comes back.
 */
package app.theme

import android.util.TypedValue
import androidx.appcompat.view.ContextThemeWrapper
import com.example.fitapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeOverlaysTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each pair is an attribute id and its value string as it would appear in layout XML.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) = Robolectric.buildAttributeSet().apply {
        pairs.forEach { (attr, value) -> addAttribute(attr, value) }
    }.build()

    @Test
    fun theStyleOverlayWrapsTheContextAndTheThemeGoesOnTop() {
        val context = ThemeOverlays.createThemedContext(app,
            attrs(R.attr.materialThemeOverlay to "@android:style/Theme.Material.Light",
                android.R.attr.theme to "@android:style/ThemeOverlay.Material.Dark"), 0, 0)
        assertTrue(context is ContextThemeWrapper)
        // The wrapper's own theme is the materialThemeOverlay style, not the android:theme one.
        assertEquals(android.R.style.Theme_Material_Light, (context as ContextThemeWrapper).themeResId)
        fun foreground(theme: android.content.res.Resources.Theme) =
            TypedValue().also { theme.resolveAttribute(android.R.attr.colorForeground, it, true) }.data
        // Light alone resolves colorForeground to black, so the white on the next line shows the
        // dark overlay went on top.
        assertEquals(android.graphics.Color.BLACK, foreground(ContextThemeWrapper(app, android.R.style.Theme_Material_Light).theme))
        assertEquals(android.graphics.Color.WHITE, foreground(context.theme))
    }

    @Test
    fun noOverlayOrTheSameOverlayKeepsTheContext() {
        assertSame(app, ThemeOverlays.createThemedContext(app, attrs(), 0, 0))
        val wrapped = ContextThemeWrapper(app, android.R.style.Theme_Material_Light)
        // wrapped already carries Theme.Material.Light, so the same overlay gives no new wrapper.
        assertSame(wrapped, ThemeOverlays.createThemedContext(wrapped,
            attrs(R.attr.materialThemeOverlay to "@android:style/Theme.Material.Light"), 0, 0))
    }
}

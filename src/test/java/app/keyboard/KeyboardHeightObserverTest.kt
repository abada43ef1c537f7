/*
 * Checks that KeyboardHeightObserver reports a keyboard rising and falling, and checks
 * DisplayUtils' screen readings, under Robolectric. Root fakes a keyboard by shrinking its visible
 * window frame by covered or coveredWidth. Each test changes those fields and then fires a global
 * layout pass by hand so the observer measures again. The listener writes every callback into
 * events, so one assertEquals checks the whole sequence and its order.
 */
package app.keyboard

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardHeightObserverTest {
    /** A root view whose visible window frame shrinks by what the keyboard covers. */
    class Root(context: Context) : FrameLayout(context) {
        var covered = 0
        var coveredWidth = 0
        /**
         * The frame starts at 0,0, so with covered 300 an 800-high root reports a bottom of 500,
         * and with coveredWidth 200 a 480-wide root reports a right edge of 280.
         */
        override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, width - coveredWidth, height - covered)
    }

    private val events = mutableListOf<String>()
    private val listener = object : KeyboardHeightObserver.KeyboardListener {
        override fun onKeyboardShown(mode: Int, keyboardHeight: Int) { events.add("shown $mode $keyboardHeight") }
        override fun onKeyboardHidden(mode: Int) { events.add("hidden $mode") }
    }

    private fun root(): Root {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = Root(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(root, ViewGroup.LayoutParams(480, 800))
        // Laying out by hand fixes the size at 480x800 at once, without waiting for a layout pass.
        root.layout(0, 0, 480, 800)
        return root
    }

    @Test
    fun aKeyboardRisingAndFallingIsReportedOnceEach() {
        val root = root()
        KeyboardHeightObserver.ofView(root).setListener(listener)
        // This first pass, with nothing covered, must report nothing.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        root.covered = 300
        root.viewTreeObserver.dispatchOnGlobalLayout()
        // A second pass at the same 300 must add no second shown event.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        root.covered = 0
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf("shown 1 300", "hidden 1"), events)
    }

    @Test
    fun widthModeMeasuresAcrossAndAnUnknownModeNeverShows() {
        val root = root()
        KeyboardHeightObserver.attach(root, KeyboardHeightObserver.MODE_WIDTH).setListener(listener)
        // Two observers sit on one root: the expected events show MODE_WIDTH reporting as 2, and
        // mode 7 reporting nothing at all.
        KeyboardHeightObserver.attach(root, 7).setListener(listener)
        root.covered = 300
        // Covering only the height moves neither observer.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        root.coveredWidth = 200
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf("shown 2 200"), events)
    }

    @Test
    fun displayUtilsReadTheScreen() {
        val root = root()
        val density = root.resources.displayMetrics.density
        // dpToPx is expected to round, so 10 dp at density 1.5 gives 15.
        assertEquals(Math.round(10 * density), DisplayUtils.dpToPx(root.context, 10f))
        val barId = root.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // The expected value is the platform's navigation_bar_height dimen, looked up by name.
        assertEquals(root.resources.getDimensionPixelSize(barId), DisplayUtils.getNavigationBarHeight(root.context))
    }
}

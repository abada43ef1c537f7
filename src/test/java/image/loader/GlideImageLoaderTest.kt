/*
 * Tests GlideImageLoader by loading a real PNG from the cache folder into an ImageView hosted in a
 * MainActivity under Robolectric. view() builds the activity and a 64×64 view, and picture()
 * writes the image. The first test loads the file by path and then by file URI, each into a new
 * empty view, and gives Dart.waitFor the condition that a drawable has arrived before asserting
 * it. The second test asks for a file that was never written and expects the view to stay empty.
 */
package image.loader

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import com.example.fitapp.Dart
import com.vallelia.standrand_project.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {
    private fun view(): Pair<MainActivity, ImageView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = ImageView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(view, ViewGroup.LayoutParams(64, 64))
        // Lays the view out at once so it has 64×64 bounds without a layout pass; that size
        // matches the size passed to the loader.
        view.layout(0, 0, 64, 64)
        return activity to view
    }

    /**
     * A 16×16 image filled with red, smaller than the 64×64 target, saved lossless as PNG.
     */
    private fun picture(dir: File) = File(dir, "thumb.png").apply {
        outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aFileAndItsUriAreLoadedIntoTheView() {
        val (activity, view) = view()
        val file = picture(activity.cacheDir)
        GlideImageLoader().loadFile(activity, file.path, view, 64, 64)
        Dart.waitFor(10000) { view.drawable != null }
        assertNotNull(view.drawable)

        // A new activity and view, so the URI load starts from an empty view; the first activity
        // stays the context passed to the loader.
        val (_, second) = view()
        GlideImageLoader().loadFromUri(activity, Uri.fromFile(file), second, 64, 64)
        Dart.waitFor(10000) { second.drawable != null }
        assertNotNull(second.drawable)
    }

    @Test
    fun aMissingFileLeavesTheViewEmpty() {
        val (activity, view) = view()
        GlideImageLoader().loadFromFile(activity, File(activity.cacheDir, "none.png").path, view, 64, 64)
        // The condition is never true; the wait only leaves time for a load to land before the
        // view is checked.
        Dart.waitFor(1000) { false }
        assertNull(view.drawable)
    }
}

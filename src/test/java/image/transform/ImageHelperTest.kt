/*
 * Tests ImageHelper.saveImage against Gallery, a content provider registered under MediaStore's
 * authority, so the rows the helper inserts can be read back from gallery.rows. A 40×30 JPEG must
 * give one row with its display name, the DCIM/ folder and the image/JPEG type, and a stored file
 * that decodes back to 40×30. Bytes that are not an image must still reach the callback, once,
 * with a null thumbnail.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import com.example.fitapp.Gallery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ImageHelperTest {
    @Test
    fun aPhotoIsSavedToTheCameraFolderOfTheGalleryAsJpeg() {
        // Registering Gallery under MediaStore.AUTHORITY routes the helper's MediaStore inserts to
        // it.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it)
        }.toByteArray()
        ImageHelper().saveImage(RuntimeEnvironment.getApplication(), "IMG_1.jpg", jpeg, 90, false) {}
        // single() also fails the test unless exactly one row was inserted.
        val row = gallery.rows.single().values
        assertEquals("IMG_1.jpg", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("DCIM/", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals("image/JPEG", row.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // Decoding the file behind the row shows that the bytes were written where the row points
        // and still form a 40×30 image.
        val saved = BitmapFactory.decodeFile(gallery.rows.single().path)
        assertEquals(40 to 30, saved.width to saved.height)
    }

    @Test
    fun aPhotoThatCannotBeSavedStillAnswersWithNoThumbnail() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val answers = mutableListOf<Bitmap?>()
        ImageHelper().saveImage(RuntimeEnvironment.getApplication(), "IMG_2.jpg", "no photo".toByteArray(), 90, false) { answers.add(it) }
        // Runs the tasks posted to the main looper, so an answer delivered there has arrived
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // One call with null: no call, or a second call, fails.
        assertEquals(listOf(null), answers)
    }
}

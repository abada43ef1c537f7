/*
 * The EXIF orientation of a picture from its clockwise rotation in degrees and whether it comes
 * from the front camera, whose pictures are shown mirrored like its preview.
 */
package image.transform

import androidx.exifinterface.media.ExifInterface

class OrientationHelper {
    companion object {
        fun computeOrientation(displayRotation: Int, isFront: Boolean): Int = when (displayRotation) {
            90 -> if (isFront) ExifInterface.ORIENTATION_TRANSPOSE else ExifInterface.ORIENTATION_ROTATE_90
            180 -> if (isFront) ExifInterface.ORIENTATION_FLIP_VERTICAL else ExifInterface.ORIENTATION_ROTATE_180
            270 -> if (isFront) ExifInterface.ORIENTATION_TRANSVERSE else ExifInterface.ORIENTATION_ROTATE_270
            else -> if (isFront) ExifInterface.ORIENTATION_FLIP_HORIZONTAL else ExifInterface.ORIENTATION_NORMAL
        }
    }
}

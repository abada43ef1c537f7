/*
 * Saves camera image bytes as a JPEG in MediaStore, writes an EXIF orientation tag into the saved
 * file, then builds a small thumbnail of it and hands that to a BitmapCallback through
 * TaskRunner.post. getPathFromUri turns the inserted content Uri into a file path, which the
 * thumbnail step needs. getThumbnail reads EXIF orientation back and rotates its result to match.
 * scaleBitmap and toExifOrientation are standalone conversions.
 */
package image.transform;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ImageHelper {

  public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
  }

  /**
   * All four delivery wrappers call the callback at once on the caller's thread. The only thread
   * hop is in saveImage, which wraps sendBitmap in TaskRunner.post.
   */
  public static void deliverBitmap(BitmapCallback bitmapCallback, Bitmap bitmap) {
    bitmapCallback.onBitmap(bitmap);
  }

  public static void postBitmap(BitmapCallback bitmapCallback,Bitmap bitmap) {
    bitmapCallback.onBitmap(bitmap);
  }

  private static void notifyBitmap(BitmapCallback bitmapCallback, Bitmap bitmap) {
    bitmapCallback.onBitmap(bitmap);
  }

  private static void sendBitmap(BitmapCallback bitmapCallback,Bitmap bitmap){
    bitmapCallback.onBitmap(bitmap);
  }

  /**
   * Each axis gets its own factor, so aspect ratio is not kept. For example, 400x200 scaled to
   * 100x100 uses factors 0.25 and 0.5.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    Matrix matrix = new Matrix();
    float scaleWidth = ((float) width / w);
    float scaleHeight = ((float) height / h);
    matrix.postScale(scaleWidth, scaleHeight);
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
  }

  /**
   * Returns null if the query yields no cursor or no row, or if it throws for any reason. The
   * cursor is closed in every case.
   */
  public String getPathFromUri(Context context, Uri uri) {
    String filePath = null;
    String[] projection = {MediaStore.Images.Media.DATA};
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, projection, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
      }
    } catch (Exception ignored) {
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    return filePath;
  }

  public Bitmap getThumbnail(String path) {
    try {
      Bitmap thumbnailBitmap = null;
      float orientation = 0.0F;
      ExifInterface exifInterface = new ExifInterface(path);
      // Only ROTATE_90, ROTATE_180 and ROTATE_270 set an angle. Flipped, transposed or undefined
      // values leave it at 0, so no rotation is applied.
      int i = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_UNDEFINED);
      if (i != ExifInterface.ORIENTATION_NORMAL) {
        if (i == ExifInterface.ORIENTATION_ROTATE_90) {
          orientation = 90.0F;
        } else if (i == ExifInterface.ORIENTATION_ROTATE_180) {
          orientation = 180.0F;
        } else if (i == ExifInterface.ORIENTATION_ROTATE_270) {
          orientation = 270.0F;
        }
      }
      Log.i("YuvTransform", "getThumbnail: orientation " + orientation);
      // When hasThumbnail() is false, the whole file is decoded at one sixteenth per side, so a 4000x3000
      // image comes out near 250x187.
      if (exifInterface.hasThumbnail()) {
        thumbnailBitmap = exifInterface.getThumbnailBitmap();
      } else {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 16;
        thumbnailBitmap = BitmapFactory.decodeFile(path, options);
      }

      // The rotation matrix swaps the bounds for 90 and 270 degrees, so a 250x187 thumbnail
      // becomes 187x250.
      if (orientation != 0.0F && thumbnailBitmap != null) {
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        thumbnailBitmap = Bitmap.createBitmap(thumbnailBitmap, 0, 0, thumbnailBitmap.getWidth(),
            thumbnailBitmap.getHeight(), matrix, true);
      }
      return thumbnailBitmap;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Saves the image to MediaStore
   */
  public void saveImage(Context context,
      String fileName,
      byte[] data,
      int displayRotation,
      boolean isFront,
      BitmapCallback bitmapCallback) {
    Uri uri;
    OutputStream imageOutputStream;
    // The bytes are decoded and then re-encoded at quality 90 below, so the stored file is a new
    // JPEG rather than the original bytes.
    Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
    try {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
      // From Android Q on, the row is placed under DCIM by relative path. Older versions get an
      // absolute DATA path instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.RELATIVE_PATH,
            Environment.DIRECTORY_DCIM + "/");
      } else {
        values.put(MediaStore.Images.Media.DATA,
            "/sdcard/Pictures/" + fileName);
      }
      values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
      uri = context.getContentResolver()
          .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      if (uri != null) {
        imageOutputStream = context.getContentResolver().openOutputStream(uri);
        if (imageOutputStream != null) {
          try {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, imageOutputStream);
            imageOutputStream.flush();
          } finally {
            imageOutputStream.close();
          }
          // The stream is flushed and closed before the file is reopened in rw mode, so the EXIF
          // edit applies to the JPEG just written.
          final String filePath = getPathFromUri(context, uri);
          final int orientation = OrientationHelper.Companion.computeOrientation(displayRotation, isFront);
          ParcelFileDescriptor fileDescriptor =
              context.getContentResolver().openFileDescriptor(uri, "rw");
          try {
            ExifInterface exifInterface = new ExifInterface(fileDescriptor.getFileDescriptor());
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            try {
              // A failure here is only logged. The thumbnail is still built and delivered.
              exifInterface.saveAttributes();
            } catch (IOException e) {
              Log.e("YuvTransform", "exifInterface error" + e);
            }
          } finally {
            fileDescriptor.close();
          }
          // Both branches build the thumbnail from filePath. On Q and later it is a 35dp square;
          // otherwise getThumbnail reads back the orientation set above.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Bitmap thumbnailBitmap =
                ThumbnailUtils.createImageThumbnail(
                    new File(filePath),
                    new Size(DimensionUtils.dpToPx(35f), DimensionUtils.dpToPx(35f)),
                    null);
            TaskRunner.post(() -> sendBitmap(bitmapCallback, thumbnailBitmap));
          } else {
            final Bitmap thumbnailBitmap = getThumbnail(filePath);
            TaskRunner.post(() -> sendBitmap(bitmapCallback, thumbnailBitmap));
          }
        }
      }
    } catch (Exception e) {
      Log.e("YuvTransform", "saveImage error" + e);
      TaskRunner.post(() -> sendBitmap(bitmapCallback, null));
    }
  }

  /**
   * Only exactly 90, 180 or 270 map to a rotation. Any other value, such as 0, -90 or 360, yields
   * ORIENTATION_NORMAL.
   */
  public int toExifOrientation(int displayRotation){
    if(displayRotation == 90){
      return ExifInterface.ORIENTATION_ROTATE_90;
    }else if(displayRotation == 180){
      return ExifInterface.ORIENTATION_ROTATE_180;
    }else if(displayRotation == 270){
      return ExifInterface.ORIENTATION_ROTATE_270;
    }
    return ExifInterface.ORIENTATION_NORMAL;
  }
}

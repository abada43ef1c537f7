/*
 * Contract for an asynchronous, closeable detector: each detect method takes a media image, a
 * bitmap or a raw buffer plus a rotation, and returns a Task that yields DetectionResultT. The
 * formatN constants hold the int codes 1 to 11, and detectFromBuffer receives its format as such
 * an int.
 */
package vision.detector;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

import androidx.annotation.Keep;

public interface VisionDetector<DetectionResultT> extends Closeable, LifecycleObserver {
  @Keep
  int format1 = 1;
  @Keep
  int format2 = 2;
  @Keep
  int format3 = 3;
  @Keep
  int format4 = 4;
  @Keep
  int format5 = 5;
  @Keep
  int format6 = 6;
  @Keep
  int format7 = 7;
  @Keep
  int format8 = 8;
  @Keep
  int format9 = 9;
  @Keep
  int format10 = 10;
  @Keep
  int format11 = 11;

  @NonNull
  @Keep
  Task<DetectionResultT> detectInImage(
    @NonNull Image mediaImage,
    int rotationInDegrees
  );
  @NonNull
  @Keep
  Task<DetectionResultT> detectInBitmap(
    @NonNull Bitmap bitmap,
    int rotationInDegrees
  );
  @NonNull
  @Keep
  Task<DetectionResultT> detectFromMediaImage(
    @NonNull Image mediaImage,
    int rotation,
    @NonNull Matrix surfaceTransform
  );

  /**
   * Width and height are passed separately because a ByteBuffer carries no image dimensions.
   */
  @NonNull
  @Keep
  Task<DetectionResultT> detectFromBuffer(
    @NonNull ByteBuffer imageBuffer,
    int imageWidth,
    int imageHeight,
    int rotationDegrees,
    int format
  );

  /**
   * CLASS retention keeps SupportedMode in class files but not at runtime, so reflection cannot
   * read it.
   */
  @Retention(RetentionPolicy.CLASS)
  @Keep
  @interface SupportedMode {}

  /**
   * Returns detector type {@link VisionDetector.SupportedMode}.
   */
  @Keep
  @SupportedMode
  int getDetectorType();
}

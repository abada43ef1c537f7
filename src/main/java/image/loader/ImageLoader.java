/*
 * Loads an image from a Uri or a file path into an ImageView for an Activity, given a width and
 * height. The interface extends Serializable, so every implementation is a serializable type.
 */
package image.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void loadUri(Activity activity, Uri uri, ImageView imageView, int imgWidth, int imgHeight);

    void loadFile(Activity activity, String filePath, ImageView imageView, int imgWidth, int imgHeight);

    void loadFromUri(Activity activity, Uri uri, ImageView imageView, int imgWidth, int imgHeight);

    void loadFromFile(Activity activity, String filePath, ImageView imageView, int imgWidth, int imgHeight);

    void clear();
}

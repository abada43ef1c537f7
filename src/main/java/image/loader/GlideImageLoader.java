/*
 * Implements ImageLoader with Glide. Each load method builds a request bound to the given
 * Activity, applies disk cache strategy DiskCacheStrategy.ALL and shows the result in the ImageView.
 * The file variants convert the path into a Uri first.
 */
package image.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadFromUri(Activity activity, Uri uri, ImageView imageView, int imgWidth, int imgHeight) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity).load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadFromFile(Activity activity, String filePath, ImageView imageView, int imgWidth, int imgHeight) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Turning the path into a file Uri sends it down the same Glide load path as the Uri
        // methods. A null filePath throws NullPointerException from new File.
        Glide.with(activity).load(Uri.fromFile(new File(filePath)))
                .apply(options)
                .into(imageView);
    }

    /**
     * Behaves exactly like loadFromUri, and loadFile likewise matches loadFromFile.
     */
    @Override
    public void loadUri(Activity activity, Uri uri, ImageView imageView, int imgWidth, int imgHeight) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity).load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadFile(Activity activity, String filePath, ImageView imageView, int imgWidth, int imgHeight) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity).load(Uri.fromFile(new File(filePath)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void clear() {

    }
}

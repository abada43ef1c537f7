/*
 * The picker's shared settings and state: how it picks (single or multiple, crop, camera cell,
 * limit, crop frame), the image loader its screens use, the gallery's folders, the current
 * selection with the listeners told of each change, and the file of the last capture. takePicture
 * and U hand the camera app a file under this app's provider for a photo or a video.
 */
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.ProviderAuthority;
import image.loader.ImageLoader;

public class ImagePicker {
    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean crop = true;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;
    private boolean saveRectangle;
    private File takeImageFile;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders;
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    /** The items of the folder shown, the first one; null before the gallery is loaded. */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        if (imageFolders == null || imageFolders.isEmpty()) {
            return null;
        }
        return imageFolders.get(0).images;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /** A null list keeps the selection as it is. */
    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        if (selectedImages != null) {
            this.selectedImages = selectedImages;
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /** Adds or removes the item and tells the listeners. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the selection, the folders and the listeners; the settings stay. */
    public void clear() {
        listeners.clear();
        selectedImages = new ArrayList<>();
        imageFolders = null;
    }

    public void takePicture(Activity activity, int requestCode) {
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, ".jpg", requestCode);
    }

    /** Has the camera app record a video into a new file. */
    public void U(Activity activity, int requestCode) {
        capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, ".mp4", requestCode);
    }

    private void capture(Activity activity, String action, String suffix, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        takeImageFile = new File(dir != null ? dir : activity.getFilesDir(), "IMG_" + System.currentTimeMillis() + suffix);
        Uri uri = FileProvider.getUriForFile(activity, ProviderAuthority.getProviderAuthority(activity), takeImageFile);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Has the media scanner add the file to the phone's gallery. */
    public static void galleryAddPic(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}

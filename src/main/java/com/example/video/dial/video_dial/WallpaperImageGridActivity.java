/*
 * Shows the device's images, and optionally videos, as a three-column grid and returns the user's
 * pick to the screen that started it. onCreate runs initImagePicker, which resets the shared
 * ImagePicker, reads the launch flags and may start a capture, and then initViews, which builds
 * the adapters and starts an ImageDataSource whose folders come back through onImagesLoaded. A tap
 * goes through onImageItemClick to a preview, to WallpaperVideoEditActivity, or straight back as a
 * 1004 result carrying "extra_result_items". Results from those screens and from the camera arrive
 * in onActivityResult, which forwards the selection, turns a captured file into the selection
 * through returnSelectedImage, or finishes.
 */
package com.example.video.dial.video_dial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImageFolderAdapter;
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewActivity;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.DisplayUtils;

public class WallpaperImageGridActivity extends FragmentActivity implements ImageDataSource.OnImagesLoadedListener,
        ImageRecyclerAdapter.OnImageItemClickListener, ImagePicker.OnImageSelectedListener {
    public static final int REQUEST_CROP = 2;
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final String IMAGES_KEY = "IMAGES";
    public static final String IS_VIDEO_KEY = "is_video";
    public static final String SUPPORT_VIDEO_KEY = "support_video";
    public static final String TAKE_KEY = "TAKE";
    private ImageFolderAdapter imageAdapter;
    private List<ImageFolder> imageItems;
    /**
     * Passed to ImagePreviewActivity and replaced from its result when it returns resultCode 1005.
     */
    private boolean isOrigin = false;
    /**
     * Set from the TAKE extra and kept across recreation in the saved state; when true, a capture
     * that returns without extras and not as a successful 1001 result closes this screen.
     */
    private boolean isTake = false;
    private boolean isVideo = false;
    private ImagePicker imagePicker;
    private com.lzy.imagepicker.view.FolderPopUpWindow folderPopup;
    private ImageRecyclerAdapter recyclerAdapter;
    RecyclerView recyclerView;
    private boolean supportVideo = false;

    /**
     * Builds a new loader on each call, with this activity as both context and load listener; the
     * object is not kept, and its folders arrive in onImagesLoaded.
     */
    private void openImagePicker() {
        new ImageDataSource(this, null, this, true, this.supportVideo);
    }

    /**
     * Reached only after a capture: a -1 result on request 1001, or a non-empty taken file. The
     * file is added to the gallery and becomes the single selection, with its file Uri in h; with
     * crop on, a video goes to WallpaperVideoEditActivity under 1004, otherwise the selection is
     * returned at once.
     */
    private void returnSelectedImage() {
        ImagePicker.galleryAddPic(this, this.imagePicker.getTakeImageFile());
        String path = this.imagePicker.getTakeImageFile().getAbsolutePath();
        ImageItem imageItem = new ImageItem();
        imageItem.path = path;
        imageItem.h = Uri.fromFile(new File(path));
        this.imagePicker.clearSelectedImages();
        this.imagePicker.addSelectedImageItem(0, imageItem, true);
        if (this.imagePicker.isCrop()) {
            if (this.isVideo) {
                Intent intent = new Intent(this, WallpaperVideoEditActivity.class);
                intent.putExtra("path", imageItem.path);
                intent.putExtra("uri", imageItem.h);
                startActivityForResult(intent, 1004);
                return;
            }
        }
        Intent intent2 = new Intent();
        intent2.putExtra("extra_result_items", this.imagePicker.getSelectedImages());
        setResult(1004, intent2);
        finish();
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        this.imageItems = imageFolders;
        this.imagePicker.setImageFolders(imageFolders);
        // An empty folder list clears the grid; otherwise the first folder's images are shown.
        if (imageFolders.size() == 0) {
            this.recyclerAdapter.refreshData(null);
        } else {
            this.recyclerAdapter.refreshData(imageFolders.get(0).images);
        }
        this.recyclerAdapter.setOnImageItemClickListener(this);
        RecyclerView recyclerView = this.recyclerView;
        // findViewById returns null when the layout has no such view, so the grid setup is skipped
        // in that case.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // Three columns with a 2dp gap converted to pixels for this display.
            if (this.recyclerView.getItemDecorationCount() == 0) {
                this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtils.dpToPx(this, 2.0f), false));
            }
            this.recyclerView.setAdapter(this.recyclerAdapter);
        }
        this.imageAdapter.refreshData(imageFolders);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onImageSelected(int count, ImageItem item, boolean updateAdapter) {
        // When isShowCamera is true, position 0 is skipped, matching the one-step shift in
        // onImageItemClick.
        int seletedCount = 0;
        if (this.imagePicker.isShowCamera()) {
            seletedCount = 1;
        }
        // Only the first row whose path equals the item's path is redrawn; rows with a null path
        // never match.
        for (int i = seletedCount; i < this.recyclerAdapter.getItemCount(); i++) {
            if (this.recyclerAdapter.getItem(i).path != null && this.recyclerAdapter.getItem(i).path.equals(item.path)) {
                this.recyclerAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem item, int position) {
        // Turns the adapter position into an index into the current folder items: with the camera
        // cell shown, a tap at position 4 reads item 3.
        if (this.imagePicker.isShowCamera()) {
            position--;
        }
        // Multi mode hands the current folder to the preview through DataHolder rather than the
        // Intent, and waits for its result under 1003.
        if (this.imagePicker.isMultiMode()) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("selected_image_position", position);
            DataHolder.getInstance().save("dh_current_image_folder_items", this.imagePicker.getCurrentImageFolderItems());
            intent.putExtra("isOrigin", this.isOrigin);
            startActivityForResult(intent, 1003);
            return;
        }
        this.imagePicker.clearSelectedImages();
        // If there are no folder items or the index is past their end, the images are reloaded
        // instead of selecting anything.
        if (this.imagePicker.getCurrentImageFolderItems() == null || this.imagePicker.getCurrentImageFolderItems().size() <= position) {
            openImagePicker();
            return;
        }
        this.imagePicker.addSelectedImageItem(position, this.imagePicker.getCurrentImageFolderItems().get(position), true);
        // When the selected item's i flag is set, its path and h go to WallpaperVideoEditActivity
        // under 1004; otherwise the selection is returned directly.
        if (this.imagePicker.getSelectedImages().get(0).i) {
            ImageItem path = this.imagePicker.getSelectedImages().get(0);
            Intent intent2 = new Intent(this, WallpaperVideoEditActivity.class);
            intent2.putExtra("path", path.path);
            intent2.putExtra("uri", path.h);
            startActivityForResult(intent2, 1004);
            return;
        }
        this.imagePicker.isCrop();
        Intent intent3 = new Intent();
        intent3.putExtra("extra_result_items", this.imagePicker.getSelectedImages());
        setResult(1004, intent3);
        finish();
    }

    protected void initImagePicker() {
        ArrayList<ImageItem> images;
        this.imagePicker = ImagePicker.getInstance();
        // getInstance returns a shared object, so it is cleared before this screen adds itself as
        // a selection listener; onDestroy removes it again.
        this.imagePicker.clear();
        this.imagePicker.addOnImageSelectedListener(this);
        Intent data = getIntent();
        // Without extras every flag stays false, no capture starts and the selection is left as
        // cleared.
        if (data == null || data.getExtras() == null) {
            return;
        }
        this.supportVideo = getIntent().getBooleanExtra(SUPPORT_VIDEO_KEY, false);
        this.isVideo = getIntent().getBooleanExtra(IS_VIDEO_KEY, false);
        this.isTake = data.getBooleanExtra(TAKE_KEY, false);
        // The capture uses request code 1001, which onActivityResult treats as the camera result.
        if (this.isTake) {
            if (this.isVideo) {
                // capture a video instead of a photo
                this.imagePicker.U(this, 1001);
            } else {
                this.imagePicker.takePicture(this, 1001);
            }
        }
        if (data.getSerializableExtra(IMAGES_KEY) != null) {
            images = (ArrayList<ImageItem>) data.getSerializableExtra(IMAGES_KEY);
        } else {
            images = null;
        }
        this.imagePicker.setSelectedImages(images);
    }

    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDialPlugin.onPickerClosed();
                WallpaperImageGridActivity.this.finish();
            }
        });
        this.imageAdapter = new ImageFolderAdapter(this, null);
        this.recyclerAdapter = new ImageRecyclerAdapter(this, null);
        onImageSelected(0, null, false);
        openImagePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1007 always closes. With extras, 1005 only updates isOrigin; a result without
        // "extra_result_items" is a capture, accepted only if the taken file exists and is
        // non-empty; any other result is forwarded as 1004 with the picker's current selection and
        // extra_is_images, which defaults to true.
        if (resultCode == 1007) {
            finish();
        } else if (data != null && data.getExtras() != null) {
            if (resultCode == 1005) {
                this.isOrigin = data.getBooleanExtra("isOrigin", false);
            } else if (data.getSerializableExtra("extra_result_items") == null) {
                File mCurrentFile = this.imagePicker.getTakeImageFile();
                if (mCurrentFile != null && mCurrentFile.exists() && mCurrentFile.isFile() && mCurrentFile.length() > 0) {
                    returnSelectedImage();
                } else {
                    finish();
                }
            } else {
                boolean isImages = data.getBooleanExtra("extra_is_images", true);
                data.putExtra("extra_result_items", this.imagePicker.getSelectedImages());
                data.putExtra("extra_is_images", isImages);
                setResult(1004, data);
                finish();
            }
        } else if (resultCode != -1 || requestCode != 1001) {
            if (this.isTake) {
                finish();
            }
        } else {
            returnSelectedImage();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_image_grid);
        // Looked up before initViews starts loading, because onImagesLoaded attaches the adapter
        // to it.
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Must run before initViews, which starts the load and calls onImageSelected, and both use
        // imagePicker.
        initImagePicker();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addOnImageSelectedListener so the shared picker stops calling back into this
        // destroyed activity.
        this.imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 reloads the images and request 2 takes a picture under 1001, each only when
        // the first grant result is 0 (granted); a denial or an empty result array does nothing.
        if (requestCode != 1) {
            if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == 0) {
                this.imagePicker.takePicture(this, 1001);
                return;
            }
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            new ImageDataSource(this, null, this, true, this.supportVideo);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring isTake keeps the close-on-cancel rule in onActivityResult working when the
        // activity is recreated during a capture.
        this.isTake = savedInstanceState.getBoolean(TAKE_KEY, false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TAKE_KEY, this.isTake);
    }
}

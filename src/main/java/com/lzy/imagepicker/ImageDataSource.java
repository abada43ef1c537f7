/*
 * Reads the phone's gallery for the picker: its pictures, and its videos too when asked, newest
 * first, limited to one directory when a path is given. Without the permission to read them it asks
 * for it under request code 1 and loads nothing; the screen loads again once it is granted. The
 * items come back as one folder (an empty list when there are none) through the listener.
 */
package com.lzy.imagepicker;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageDataSource {

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener listener,
                           boolean loadImages, boolean loadVideos) {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (loadImages) permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            if (loadVideos) permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 1);
                return;
            }
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (loadImages) {
            query(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, path, items);
        }
        if (loadVideos) {
            query(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, path, items);
        }
        Collections.sort(items, (left, right) -> Long.compare(right.addTime, left.addTime));
        List<ImageFolder> folders = new ArrayList<>();
        if (!items.isEmpty()) {
            ImageFolder folder = new ImageFolder();
            folder.path = path;
            folder.images = items;
            folders.add(folder);
        }
        listener.onImagesLoaded(folders);
    }

    private static void query(FragmentActivity activity, Uri uri, boolean video, String path, List<ImageItem> items) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(1);
                if (item.path == null || (path != null && !path.equals(new File(item.path).getParent()))) {
                    continue;
                }
                item.h = ContentUris.withAppendedId(uri, cursor.getLong(0));
                item.i = video;
                item.a = video ? "" : item.path;
                item.addTime = cursor.getLong(2);
                items.add(item);
            }
        }
    }
}

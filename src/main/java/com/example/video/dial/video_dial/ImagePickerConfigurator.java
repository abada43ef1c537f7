/*
 * Sets up the shared ImagePicker singleton for single-image picking with the camera and a circular
 * crop. The crop box is the screen width minus 40 pixels wide and 1.128 times that width tall,
 * truncated. For example, a 1080 px screen gives a box of 1040 by 1173, and the output image takes
 * the same size.
 */
package com.example.video.dial.video_dial;

import android.content.Context;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import image.loader.GlideImageLoader;

public class ImagePickerConfigurator {

    public static void configureImagePicker(Context context) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());

        // 基础功能：单选/拍照/裁剪
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(1);

        imagePicker.setStyle(CropImageView.Style.CIRCLE);

        imagePicker.setFocusWidth(context.getResources().getDisplayMetrics().widthPixels - 40);
        imagePicker.setFocusHeight((int) (imagePicker.getFocusWidth() * 1.128f));
        imagePicker.setOutPutX(imagePicker.getFocusWidth());
        imagePicker.setOutPutY(imagePicker.getFocusHeight());
        imagePicker.setSaveRectangle(false);
        // 不保存矩形未选中的区域外的内容
    }
}

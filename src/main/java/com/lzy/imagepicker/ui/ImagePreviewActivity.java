/*
 * Shows one item of the folder the grid handed over through DataHolder, at the position the
 * Intent names, for multiple-choice picking. Done selects it and returns the selection with result
 * code 1004; back returns result code 1005 with the isOrigin flag it was given.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class ImagePreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The items are read from DataHolder under this key rather than from the Intent, and the
        // position comes from the Intent with 0 as its default.
        List<?> items = DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        int position = getIntent().getIntExtra("selected_image_position", 0);
        // With nothing stored or a position outside the list, the screen closes at once without
        // setting a result.
        if (items == null || position < 0 || position >= items.size()) {
            finish();
            return;
        }
        // The stored list is untyped, so each entry is cast to ImageItem here.
        ImageItem item = (ImageItem) items.get(position);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        // -1 is MATCH_PARENT, so the image fills the screen; -2 below is WRAP_CONTENT for the done
        // label.
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView done = new TextView(this);
        done.setText(R.string.ip_complete);
        done.setTextColor(Color.WHITE);
        // These paddings are raw pixels, not density-independent units.
        done.setPadding(48, 32, 48, 32);
        root.addView(done, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
        if (imagePicker.getImageLoader() != null) {
            imagePicker.getImageLoader().loadFile(this, item.path, image, 0, 0);
        }
        done.setOnClickListener(v -> {
            // Adding through the picker tells every selection listener, and the result then
            // carries the whole shared selection, not only this item.
            imagePicker.addSelectedImageItem(position, item, true);
            Intent data = new Intent();
            data.putExtra("extra_result_items", imagePicker.getSelectedImages());
            setResult(1004, data);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Back leaves the selection unchanged and passes isOrigin through as given, false when the
        // Intent lacks it.
        data.putExtra("isOrigin", getIntent().getBooleanExtra("isOrigin", false));
        setResult(1005, data);
        finish();
    }
}

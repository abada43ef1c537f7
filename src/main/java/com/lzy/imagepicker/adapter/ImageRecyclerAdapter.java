/*
 * The picker's grid cells: square thumbnails of the gallery's items, a third of the screen wide,
 * after a camera cell when the picker shows one. A tap on an item goes to the listener with its
 * position in the grid (the camera cell counts). A tap on the camera cell takes a picture under
 * request code 1001, or first asks for the camera under request code 2.
 */
package com.lzy.imagepicker.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_CAMERA = 0;
    private static final int ITEM_NORMAL = 1;

    private final Activity activity;
    /**
     * The shared picker is asked about showCamera on every call, so switching it changes the
     * count, view types and position mapping together.
     */
    private final ImagePicker imagePicker = ImagePicker.getInstance();
    private final int itemSize;
    private ArrayList<ImageItem> images;
    private OnImageItemClickListener listener;

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        // The given list is kept as it is, while refreshData copies its list.
        this.images = images != null ? images : new ArrayList<>();
        // Integer division, so on a 1080-pixel-wide screen each cell is 360 pixels, and on a
        // 1000-pixel one 333; the same value sizes the cell and the image load.
        this.itemSize = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void refreshData(List<ImageItem> images) {
        // Copying means later changes to the caller's list do not reach the grid until the next
        // refreshData.
        this.images = images != null ? new ArrayList<>(images) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    /** The item at a grid position; null for the camera cell. */
    public ImageItem getItem(int position) {
        if (imagePicker.isShowCamera()) {
            // With the camera cell at position 0, grid position 3 maps to images.get(2); without
            // it, grid positions and list indexes match.
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera when it is shown.
        return imagePicker.isShowCamera() ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return imagePicker.isShowCamera() && position == 0 ? ITEM_CAMERA : ITEM_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_CAMERA) {
            TextView camera = new TextView(activity);
            camera.setText(R.string.ip_camera);
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(Color.DKGRAY);
            view = camera;
        } else {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            view = image;
        }
        // Cells are square, itemSize on both sides.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_CAMERA) {
            // Without the camera permission the tap only asks for it, so no picture is taken on
            // that tap.
            holder.itemView.setOnClickListener(v -> {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.takePicture(activity, 1001);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                }
            });
            // The camera cell returns here, so it never gets an image load or the item listener.
            return;
        }
        ImageItem item = getItem(position);
        // With no image loader set, the cell keeps only its light gray background.
        if (imagePicker.getImageLoader() != null) {
            imagePicker.getImageLoader().loadFile(activity, item.path, (ImageView) holder.itemView, itemSize, itemSize);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not when the cell was bound, so it
                // follows any moves since then and still counts the camera cell.
                listener.onImageItemClick(v, item, holder.getBindingAdapterPosition());
            }
        });
    }
}

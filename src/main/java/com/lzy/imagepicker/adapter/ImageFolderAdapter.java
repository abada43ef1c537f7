/*
 * Lists the gallery's folders for the folder popup: each row shows the folder's directory and how
 * many items it holds.
 */
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list this adapter holds is non-null, so getCount and getItem never meet a null list; rows
 * show only text, with no thumbnail.
 */
public class ImageFolderAdapter extends BaseAdapter {
    private final Activity activity;
    private List<ImageFolder> folders;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        // A null list becomes an empty one; any other list is kept as the same reference, so the
        // caller's later edits show once the view redraws.
        this.folders = folders != null ? folders : new ArrayList<>();
    }

    public void refreshData(List<ImageFolder> folders) {
        this.folders = folders != null ? folders : new ArrayList<>();
        // Makes the list view rebuild its rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView as a TextView is sound because getView only ever creates TextView
        // rows.
        TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
        ImageFolder folder = getItem(position);
        // A folder at /storage/DCIM holding 12 items reads "/storage/DCIM (12)"; with a null path
        // it reads "(12)".
        view.setText((folder.path != null ? folder.path + " " : "") + "(" + folder.images.size() + ")");
        return view;
    }
}

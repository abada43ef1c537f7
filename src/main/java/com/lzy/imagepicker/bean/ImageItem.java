/*
 * One picture or video of the phone's gallery, or a file just captured: its path, its content Uri
 * (not serialized, so it is lost when the item travels in an Intent), whether it is a video, its
 * thumbnail path ("" when none) and when it was added.
 */
package com.lzy.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public transient Uri h;
    /** Whether the item is a video. */
    public boolean i;
    /** The thumbnail's path. */
    public String a = "";
    public long addTime;
}

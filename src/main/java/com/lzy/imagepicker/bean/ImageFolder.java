/*
 * A group of gallery items: the directory they share (null for every item) and the items.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String path;
    public ArrayList<ImageItem> images = new ArrayList<>();
}

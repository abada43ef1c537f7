/*
 * The FileProvider through which the camera app writes the picker's captures, under the authority
 * ProviderAuthority gives (<package>.provider).
 */
package com.lzy.imagepicker;

import androidx.core.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}

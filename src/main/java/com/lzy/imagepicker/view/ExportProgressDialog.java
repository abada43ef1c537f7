/*
 * A progress dialog with a message, shown while the picked video is exported.
 */
package com.lzy.imagepicker.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ExportProgressDialog extends ProgressDialog {
    public ExportProgressDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
    }
}

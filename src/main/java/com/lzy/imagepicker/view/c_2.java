/*
 * A progress dialog with a message, shown while the picked video is exported.
 */
package com.lzy.imagepicker.view;

import android.app.ProgressDialog;
import android.content.Context;

public class c_2 extends ProgressDialog {
    public c_2(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
    }
}

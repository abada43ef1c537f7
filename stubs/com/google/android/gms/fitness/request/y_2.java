/*
 * Stand-in for Google Fit's request to add a sensor listener (play-services-fitness, not served;
 * name as the vendored fitness clients use it): the sensor request, the listener's registration or
 * an intent, and the callback that completes the caller's task.
 */
package com.google.android.gms.fitness.request;

import android.app.PendingIntent;

import com.google.android.gms.internal.fitness.x3_2;

public class y_2 {
    public final j_2 request;
    public final x_2 registration;
    public final PendingIntent intent;
    public final x3_2 callback;

    public y_2(j_2 request, x_2 registration, PendingIntent intent, x3_2 callback) {
        this.request = request;
        this.registration = registration;
        this.intent = intent;
        this.callback = callback;
    }
}

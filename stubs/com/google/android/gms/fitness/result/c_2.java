/*
 * Stand-in for Google Fit's response to a data read (play-services-fitness, not served; name as the
 * vendored fitness clients use it): the Response that a read's task yields.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Response;

public class c_2 extends Response<DataReadResult> {
}

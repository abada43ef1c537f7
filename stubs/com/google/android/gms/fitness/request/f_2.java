/*
 * Stand-in for Google Fit's a request to update data (play-services-fitness, not served; name as the vendored fitness
 * clients use it): the type only.
 */
package com.google.android.gms.fitness.request;

public class f_2 {
}

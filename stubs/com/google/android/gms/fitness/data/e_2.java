/*
 * Stand-in for Google Fit's model of a fitness goal (play-services-fitness, not served; name as the vendored
 * fitness clients use it): the type only.
 */
package com.google.android.gms.fitness.data;

public class e_2 {
}

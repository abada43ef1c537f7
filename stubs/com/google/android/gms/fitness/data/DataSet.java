/*
 * Stand-in for Google Fit's model of a set of fitness data points (play-services-fitness, not served; name as the vendored
 * fitness clients use it): the type only.
 */
package com.google.android.gms.fitness.data;

public class DataSet {
}

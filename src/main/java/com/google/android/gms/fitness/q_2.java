/*
 * The sensors client that h0_2 and i0_2 act for: they add and drop its sensor listeners.
 */
package com.google.android.gms.fitness;

public class q_2 {
}

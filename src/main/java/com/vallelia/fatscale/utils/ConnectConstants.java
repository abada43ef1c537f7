/*
 * Constants of the scale connection code.
 */
package com.vallelia.fatscale.utils;

public class ConnectConstants {
    public static final String LOG_TGA = "ScaleConnect";
}

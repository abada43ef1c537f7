/*
 * Declares an empty class with no fields or methods.
 */
package com.example.video.dial.video_dial;

public class EmptyHolder {
}

/* Stand-in for AndroidAutoSize's CancelAdapt (not served): the marker of an activity that keeps its own sizes. */
package me.jessyan.autosize.internal;

public interface CancelAdapt {}

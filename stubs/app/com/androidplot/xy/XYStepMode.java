// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

/** INCREMENT_BY_VAL: a tick every value; SUBDIVIDE: value ticks spread over the bounds. */
public enum XYStepMode {INCREMENT_BY_VAL, SUBDIVIDE}

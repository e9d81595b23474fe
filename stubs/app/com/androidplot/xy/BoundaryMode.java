// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.xy;

public enum BoundaryMode {FIXED, AUTO}

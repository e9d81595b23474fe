// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

public enum XLayoutStyle {ABSOLUTE_FROM_LEFT, ABSOLUTE_FROM_RIGHT}

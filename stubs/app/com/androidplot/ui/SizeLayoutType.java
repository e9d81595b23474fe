// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

public enum SizeLayoutType {ABSOLUTE, RELATIVE, FILL}

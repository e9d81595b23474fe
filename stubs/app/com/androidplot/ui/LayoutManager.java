// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot.ui;

import java.util.LinkedList;

/** The widgets a plot lays out and draws, in drawing order. */
public class LayoutManager extends LinkedList<Widget> {
}

// Stand-in for the modified Androidplot renderer the app was built on.
package com.androidplot;

public interface Series {
    String getTitle();
}

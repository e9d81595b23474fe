/*
 * Groups a display title and an icon with the Intent they stand for, as one selectable entry.
 */
package com.sysabex.twellness.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
}

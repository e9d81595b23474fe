package com.sysabex.twellness.model;

import android.os.Parcelable;

/**
 * Common base of the records read from the band.
 */
public abstract class Result implements Parcelable {
}

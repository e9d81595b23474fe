/*
 * Receives an activity's request code, result code and returned Intent.
 */
package com.sysabex.twellness.model;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResultOccured(int requestCode, int resultCode, Intent data);
}

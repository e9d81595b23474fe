package com.sysabex.twellness.model;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResultOccured(int callCode, int resultCode, Intent i);
}

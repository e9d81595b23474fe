// Stand-in for the Simple Facebook 2.x library (com.sromku.simple.fb), which cannot be had here.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

/** Sign-in always succeeds; published photos are kept in a list. */
public class SimpleFacebook {
    private static SimpleFacebook instance;
    private boolean loggedIn;
    private final List<Photo> published = new ArrayList<Photo>();

    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null)
            instance = new SimpleFacebook();
        return instance;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login(OnLoginListener listener) {
        listener.onThinking();
        loggedIn = true;
        listener.onLogin();
    }

    /**
     * Unlike the library, nothing is sent to Facebook and withDialog is ignored; the id only
     * counts this list.
     */
    public void publish(Photo photo, boolean withDialog, OnPublishListener listener) {
        listener.onThinking();
        published.add(photo);
        listener.onComplete("photo_" + published.size());
    }

    public List<Photo> getPublishedPhotos() {
        return published;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}

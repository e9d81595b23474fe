// Stand-in for the Simple Facebook 2.x library (com.sromku.simple.fb), which cannot be had here.
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

public class Photo {
    private Bitmap image;
    private String name;
    private Privacy privacy;

    public Bitmap getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public static class Builder {
        private final Photo photo = new Photo();

        public Builder setImage(Bitmap image) {
            photo.image = image;
            return this;
        }

        public Builder setName(String name) {
            photo.name = name;
            return this;
        }

        public Builder setPrivacy(Privacy privacy) {
            photo.privacy = privacy;
            return this;
        }

        public Photo build() {
            return photo;
        }
    }
}

// Stand-in for the Simple Facebook 2.x library (com.sromku.simple.fb), which cannot be had here.
package com.sromku.simple.fb.entities;

public class Privacy {
    public enum PrivacySettings {
        SELF
    }

    private PrivacySettings settings;

    public PrivacySettings getPrivacySettings() {
        return settings;
    }

    public static class Builder {
        private final Privacy privacy = new Privacy();

        public Builder setPrivacySettings(PrivacySettings settings) {
            privacy.settings = settings;
            return this;
        }

        public Privacy build() {
            return privacy;
        }
    }
}

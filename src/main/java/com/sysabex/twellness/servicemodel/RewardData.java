package com.sysabex.twellness.servicemodel;

/**
 * One reward of a timeline entry; icon is a path under the image host.
 */
public class RewardData {
    String description;
    String icon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

/*
 * Holds the decoded activity log reply behind getters only. A caller goes through getModel(), then
 * getActivitylog(), then each item's fields and getRewards(). Gson leaves a level null when the
 * reply lacks its key, so each step may need a null check.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model for the activitylog reply: entries in model.activitylog, newest first; time is
 * "dd/MM/yyyy HH:mm".
 */
public class ActivityLogResponse extends BaseResponse {
    @Expose
    Model model;

    public Model getModel() {
        return model;
    }

    public class Model {
        @Expose
        ActivityLogItem[] activitylog;

        public ActivityLogItem[] getActivitylog() {
            return activitylog;
        }
    }

    public class ActivityLogItem {
        @Expose
        String type;
        @Expose
        String time;
        @Expose
        String icon_path;
        @Expose
        String message;
        /**
         * An empty array when the reply sends an empty list, null when it leaves the key out.
         */
        @Expose
        RewardItem[] rewards;

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        public String getIcon_path() {
            return icon_path;
        }

        public String getMessage() {
            return message;
        }

        public RewardItem[] getRewards() {
            return rewards;
        }
    }

    public class RewardItem {
        @Expose
        String description;
        @Expose
        String icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}

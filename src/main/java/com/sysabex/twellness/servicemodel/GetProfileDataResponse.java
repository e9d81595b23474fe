/*
 * Decodes the profile data reply into two objects reached through getModel(): Profile for the
 * person and Setting for alarm and sleep times and the daily goals. Each value stays the JSON
 * text, so callers turn heights, weights, goals and times into numbers or dates themselves. Any
 * field is null when the reply lacks its key.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

/**
 * Gson model for the profiledata reply: model.profile and model.setting, every value a String.
 */
public class GetProfileDataResponse extends BaseResponse {
    /**
     * Null when the reply carries only the status fields of BaseResponse, such as on an error.
     */
    @Expose
    Model model;

    public Model getModel() {
        return model;
    }

    public class Model {
        @Expose
        Profile profile;
        @Expose
        Setting setting;

        public Profile getProfile() {
            return profile;
        }

        public Setting getSetting() {
            return setting;
        }
    }

    /**
     * Height, weight, birthday and sex arrive as text in whatever format the service sends, so
     * they need parsing before any arithmetic or comparison.
     */
    public class Profile {
        @Expose
        String nickname;
        @Expose
        String name;
        @Expose
        String lastName;
        @Expose
        String photoUrl;
        @Expose
        String height;
        @Expose
        String weight;
        @Expose
        String mobile;
        @Expose
        String birthday;
        @Expose
        String sex;

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * The three time fields and the five goals are text too; a goal must be parsed before it is
     * compared with measured values.
     */
    public class Setting {
        @Expose
        String alarmAt;
        @Expose
        String wakeupAt;
        @Expose
        String sleepAt;
        @Expose
        String stepGoal;
        @Expose
        String distanceGoal;
        @Expose
        String calorieGoal;
        @Expose
        String sleepGoal;
        @Expose
        String weightGoal;

        public String getAlarmAt() {
            return alarmAt;
        }

        public String getWakeupAt() {
            return wakeupAt;
        }

        public String getSleepAt() {
            return sleepAt;
        }

        public String getStepGoal() {
            return stepGoal;
        }

        public String getDistanceGoal() {
            return distanceGoal;
        }

        public String getCalorieGoal() {
            return calorieGoal;
        }

        public String getSleepGoal() {
            return sleepGoal;
        }

        public String getWeightGoal() {
            return weightGoal;
        }
    }
}

/*
 * Maps the settings reply, nested as model, then data, then a flat set of string values. These are
 * store links, user-manual links, and per-metric maximum goals and goal intervals. Readers go
 * through getModel().getData(), and each getter returns the raw string.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

public class FitSettingsResponse extends BaseResponse {

    /**
     * Null when the reply has no model object, so callers need to check it before calling
     * getData().
     */
    public ModelItem getModel() {
        return model;
    }

    public void setModel(ModelItem model) {
        this.model = model;
    }

    @Expose
    ModelItem model;

    /**
     * Non-static inner class, so each instance is tied to an enclosing FitSettingsResponse.
     */
    public class ModelItem{
        public DataItem getData() {
            return data;
        }

        public void setData(DataItem data) {
            this.data = data;
        }

        /**
         * Null when the model object has no data member.
         */
        @Expose
        DataItem data;
    }

    /**
     * Each value is a String, including the numeric limits. Callers therefore parse maxStepGoal,
     * maxCalorieGoal and the others themselves, and must handle null or non-numeric text.
     */
    public class DataItem {
        public String getTmuzikMarketUrl() {
            return tmuzikMarketUrl;
        }

        public void setTmuzikMarketUrl(String tmuzikMarketUrl) {
            this.tmuzikMarketUrl = tmuzikMarketUrl;
        }

        @Expose
        String tmuzikMarketUrl;

        public String getMaxCalorieGoal() {
            return maxCalorieGoal;
        }

        public void setMaxCalorieGoal(String maxCalorieGoal) {
            this.maxCalorieGoal = maxCalorieGoal;
        }

        public String getFitwellMarketUrl() {
            return fitwellMarketUrl;
        }

        public void setFitwellMarketUrl(String fitwellMarketUrl) {
            this.fitwellMarketUrl = fitwellMarketUrl;
        }


        public String getCalorieGoalInterval() {
            return calorieGoalInterval;
        }

        public void setCalorieGoalInterval(String calorieGoalInterval) {
            this.calorieGoalInterval = calorieGoalInterval;
        }
        @Expose
        String calorieGoalInterval;


        public String getMarketUrl() {
            return marketUrl;
        }

        public void setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
        }

        public String getUserManuelUrl() {
            return userManuelUrl;
        }

        public void setUserManuelUrl(String userManuelUrl) {
            this.userManuelUrl = userManuelUrl;
        }
        @Expose
        String marketUrl;
        @Expose
        String userManuelUrl;
        @Expose
        String maxCalorieGoal;
        @Expose
        String fitwellMarketUrl;

        /**
         * Gson matches JSON keys to the field name t60userManuelUrl by default, not to this
         * accessor's name.
         */
        public String getT60UserManuelUrl() {
            return t60userManuelUrl;
        }

        public void setT60UserManuelUrl(String t60UserManuelUrl) {
            this.t60userManuelUrl = t60UserManuelUrl;
        }

        @Expose
        String t60userManuelUrl;

        public String getMaxStepGoal() {
            return maxStepGoal;
        }

        public void setMaxStepGoal(String maxStepGoal) {
            this.maxStepGoal = maxStepGoal;
        }

        @Expose
        String maxStepGoal;

        public String getMaxDistanceGoal() {
            return maxDistanceGoal;
        }

        public void setMaxDistanceGoal(String maxDistanceGoal) {
            this.maxDistanceGoal = maxDistanceGoal;
        }

        @Expose
        String maxDistanceGoal;

        public String getStepGoalInterval() {
            return stepGoalInterval;
        }

        public void setStepGoalInterval(String stepGoalInterval) {
            this.stepGoalInterval = stepGoalInterval;
        }

        public String getDistanceGoalInterval() {
            return distanceGoalInterval;
        }

        public void setDistanceGoalInterval(String distanceGoalInterval) {
            this.distanceGoalInterval = distanceGoalInterval;
        }
        @Expose
        String stepGoalInterval;
        @Expose
        String distanceGoalInterval;
        @Expose
        String maxSleepGoal;

        public String getMaxSleepGoal() {
            return maxSleepGoal;
        }

        public void setMaxSleepGoal(String maxSleepGoal) {
            this.maxSleepGoal = maxSleepGoal;
        }
    }
}

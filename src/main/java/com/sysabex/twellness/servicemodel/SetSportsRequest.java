/*
 * Carries an activity record to the sports service. The record holds steps, distance, calories,
 * sleep, weight and heart figures, their detail strings, and the user's goals. Every value is a
 * String with a plain getter and setter.
 */
package com.sysabex.twellness.servicemodel;

import com.google.gson.annotations.Expose;

public class SetSportsRequest extends BaseRequest {

    @Expose
    String heart_detail;

    @Expose
    String weight_goal;



    @Expose
    String weight;


    @Expose
    String sleep_eff;



    /**
     * Gson leaves null fields out by default, so any value the caller never sets is absent from
     * the body.
     */
    @Expose
    String timestamp;


    @Expose
    String distance;


    @Expose
    String sleep_detail;


    @Expose
    String step_detail;


    public String getDistance_detail() {
        return distance_detail;
    }

    public void setDistance_detail(String distance_detail) {
        this.distance_detail = distance_detail;
    }

    @Expose
    String distance_detail;


    @Expose
    String sport_date;


    /**
     * Starts with a fixed default, which is sent unless setDevice_id replaces it.
     */
    @Expose
    String device_id = "354845050196237";


    @Expose
    String sleep;

    @Expose
    String step_count;


    /**
     * Also preset; setLatlong overrides it.
     */
    @Expose
    String latlong = "34.1234,-128.3433";


    @Expose
    String calorie;


    @Expose
    String calorie_detail;


    public String getStep_goal() {
        return step_goal;
    }

    public void setStep_goal(String step_goal) {
        this.step_goal = step_goal;
    }

    public String getDistance_goal() {
        return distance_goal;
    }

    public void setDistance_goal(String distance_goal) {
        this.distance_goal = distance_goal;
    }

    public String getSleep_goal() {
        return sleep_goal;
    }

    public void setSleep_goal(String sleep_goal) {
        this.sleep_goal = sleep_goal;
    }

    public String getCalorie_goal() {
        return calorie_goal;
    }

    public void setCalorie_goal(String calorie_goal) {
        this.calorie_goal = calorie_goal;
    }

    /**
     * The goal values travel in the same body as the measurements.
     */
    @Expose
    String step_goal;
    @Expose
    String distance_goal;
    @Expose
    String sleep_goal;
    @Expose
    String calorie_goal;

    /**
     * Only the URL, BASE_URL + "sports", is set here. Every data field apart from the two presets
     * stays null until its setter runs.
     */
    public SetSportsRequest() {

        setAppServiceUrl(ServiceConstants.SetSports);
    }

    public String getHeart_detail() {
        return heart_detail;
    }

    public void setHeart_detail(String heart_detail) {
        this.heart_detail = heart_detail;
    }


    public String getWeight_goal() {
        return weight_goal;
    }

    public void setWeight_goal(String weight_goal) {
        this.weight_goal = weight_goal;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    public String getSleep_eff() {
        return sleep_eff;
    }

    public void setSleep_eff(String sleep_eff) {
        this.sleep_eff = sleep_eff;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSleep_detail() {
        return sleep_detail;
    }

    public void setSleep_detail(String sleep_detail) {
        this.sleep_detail = sleep_detail;
    }

    public String getStep_detail() {
        return step_detail;
    }

    public void setStep_detail(String step_detail) {
        this.step_detail = step_detail;
    }

    public String getSport_date() {
        return sport_date;
    }

    public void setSport_date(String sport_date) {
        this.sport_date = sport_date;
    }

    public String getDevice_id() {
        return device_id;
    }

    /**
     * Passing null drops device_id from Gson output, since Gson skips nulls by default.
     */
    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getStep_count() {
        return step_count;
    }

    public void setStep_count(String step_count) {
        this.step_count = step_count;
    }

    public String getLatlong() {
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getCalorie_detail() {
        return calorie_detail;
    }

    public void setCalorie_detail(String calorie_detail) {
        this.calorie_detail = calorie_detail;
    }


}

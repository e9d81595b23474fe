/*
 * Carries activity totals for step, distance, sleep and calorie, plus sleep efficiency, their
 * goals, weight and weight goal, two Calendar dates, and per-hour and per-minute detail lists, as
 * one serializable value object. Each field is package-private and reached through a getter/setter
 * pair that reads or assigns it directly, with no validation, conversion or derived values.
 * Numeric fields never set read as 0 and object fields as null, so callers must fill in whatever
 * they later read.
 */
package com.sysabex.twellness.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class SportsData implements Serializable {
    /**
     * Fixed serial version, so serialized instances keep deserializing after compatible edits to
     * the class; changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3959285148624539212L;
	
	/**
	 * Nothing here bounds the range of these doubles or fixes a unit, so a negative or NaN value
	 * set by a caller passes through unchanged.
	 */
	double step, distance, sleep, calorie, sleepEfficiency;
	/**
	 * Calendar is mutable and the setters store the caller's reference, so changing that Calendar
	 * afterwards also changes what the getter returns.
	 */
	Calendar sportDate, syncDate;
	double sleepGoal, calorieGoal, stepGoal, distanceGoal;
	/**
	 * Setters keep the exact List reference passed in without copying, so later edits to that list
	 * show up here; for the whole object to serialize, each list must be a serializable
	 * implementation such as ArrayList, or NotSerializableException is thrown.
	 */
	List<Double> stepDetailHourly, stepDetailMinutely, distanceDetailHourly, distanceDetailMintely, sleepDetailHourly, sleepDetailMinutely, calorieDetailHourly, calorieDetilMinutely;
	List<Integer> heartDetail;
	/**
	 * Weight and its goal are floats, unlike the double goals above, so comparing them against
	 * doubles exposes float rounding.
	 */
	float weight, weightGoal;
	
	
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getWeightGoal() {
		return weightGoal;
	}
	public void setWeightGoal(float weightGoal) {
		this.weightGoal = weightGoal;
	}
	public List<Integer> getHeartDetail() {
		return heartDetail;
	}
	public void setHeartDetail(List<Integer> heartDetail) {
		this.heartDetail = heartDetail;
	}
	public double getSleepEfficiency() {
		return sleepEfficiency;
	}
	public void setSleepEfficiency(double sleepEfficiency) {
		this.sleepEfficiency = sleepEfficiency;
	}	
	public List<Double> getSleepDetailMinutely() {
		return sleepDetailMinutely;
	}
	public void setSleepDetailMinutely(List<Double> sleepDetailMinutely) {
		this.sleepDetailMinutely = sleepDetailMinutely;
	}
	public List<Double> getSleepDetailHourly() {
		return sleepDetailHourly;
	}
	public void setSleepDetailHourly(List<Double> sleepDetailHourly) {
		this.sleepDetailHourly = sleepDetailHourly;
	}
	public double getSleep() {
		return sleep;
	}
	public void setSleep(double sleepData) {
		this.sleep = sleepData;
	}
	public List<Double> getDistanceDetailMintely() {
		return distanceDetailMintely;
	}
	public void setDistanceDetailMintely(List<Double> distanceDetailMintely) {
		this.distanceDetailMintely = distanceDetailMintely;
	}
	public List<Double> getDistanceDetailHourly() {
		return distanceDetailHourly;
	}
	public void setDistanceDetailHourly(List<Double> distanceDetailHourly) {
		this.distanceDetailHourly = distanceDetailHourly;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distanceData) {
		this.distance = distanceData;
	}
	public List<Double> getStepDetailMinutely() {
		return stepDetailMinutely;
	}
	public void setStepDetailMinutely(List<Double> stepDetailMinutely) {
		this.stepDetailMinutely = stepDetailMinutely;
	}
	public List<Double> getStepDetailHourly() {
		return stepDetailHourly;
	}
	public void setStepDetailHourly(List<Double> stepDetailHourly) {
		this.stepDetailHourly = stepDetailHourly;
	}
	public double getStep() {
		return step;
	}
	public void setStep(double stepData) {
		this.step = stepData;
	}
		
	public List<Double> getCalorieDetilMinutely() {
		return calorieDetilMinutely;
	}
	public void setCalorieDetilMinutely(List<Double> calorieDetilMinutely) {
		this.calorieDetilMinutely = calorieDetilMinutely;
	}
	public List<Double> getCalorieDetailHourly() {
		return calorieDetailHourly;
	}
	public void setCalorieDetailHourly(List<Double> calorieDetailHourly) {
		this.calorieDetailHourly = calorieDetailHourly;
	}
	public double getCalorie() {
		return calorie;
	}
	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}
	public Calendar getSportDate() {
		return sportDate;
	}
	public void setSportDate(Calendar sportDate) {
		this.sportDate = sportDate;
	}
	
	public double getSleepGoal() {
		return sleepGoal;
	}
	public void setSleepGoal(double sleepGoal) {
		this.sleepGoal = sleepGoal;
	}
	public double getDistanceGoal() {
		return distanceGoal;
	}
	public void setDistanceGoal(double distanceGoal) {
		this.distanceGoal = distanceGoal;
	}
	public double getStepGoal() {
		return stepGoal;
	}
	public void setStepGoal(double stepGoal) {
		this.stepGoal = stepGoal;
	}
	public Calendar getSyncDate() {
		return syncDate;
	}
	public void setSyncDate(Calendar syncDate) {
		this.syncDate = syncDate;
	}
	public double getCalorieGoal() {
		return calorieGoal;
	}
	public void setCalorieGoal(double calorieGoal) {
		this.calorieGoal = calorieGoal;
	}
}
